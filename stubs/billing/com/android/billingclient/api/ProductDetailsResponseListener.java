// Stand-in for Google Play Billing (com.android.billingclient.api), which is not served.
// Only the members the SDK calls. It answers unpaid: nothing here can make a purchase.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
