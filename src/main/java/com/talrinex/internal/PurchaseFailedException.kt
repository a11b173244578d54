/*
 * Exception whose message gives the response code and product id of a failed purchase.
 */
package com.talrinex.internal

class PurchaseFailedException(productId: String, responseCode: Int) : SdkException("Purchase failed ($responseCode): $productId")
