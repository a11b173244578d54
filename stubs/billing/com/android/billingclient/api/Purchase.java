// Stand-in for Google Play Billing (com.android.billingclient.api), which is not served.
// Only the members the SDK calls. It answers unpaid: nothing here can make a purchase.
// The stand-in never creates one; the constructor is there for test-only paying clients.
package com.android.billingclient.api;

public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String purchaseToken;
    private final String orderId;
    private final int purchaseState;
    private final boolean acknowledged;

    public Purchase(String purchaseToken, String orderId, int purchaseState, boolean acknowledged) {
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
