// Stand-in for Google Play Billing (com.android.billingclient.api), which is not served.
// Only the members the SDK calls. It answers unpaid: nothing here can make a purchase.
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {
    private final String name;
    private final String productType;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    /**
     * The constructor is public in this stub. In Play Billing, apps get details only from a
     * product-details query.
     */
    public ProductDetails(String name, String productType, List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        this.name = name;
        this.productType = productType;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    /**
     * This getter returns the constructor's first argument. This stub's BillingClient passes the
     * product id there, where Play Billing gives the product's display name.
     */
    public String getName() {
        return name;
    }

    public String getProductType() {
        return productType;
    }

    /** Null for a one-time product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        public SubscriptionOfferDetails(String basePlanId, String offerId, String offerToken, PricingPhases pricingPhases) {
            this.basePlanId = basePlanId;
            this.offerId = offerId;
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        /** Null for a base-plan offer. */
        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        public PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final String billingPeriod;
        private final int billingCycleCount;

        public PricingPhase(String formattedPrice, String billingPeriod, int billingCycleCount) {
            this.formattedPrice = formattedPrice;
            this.billingPeriod = billingPeriod;
            this.billingCycleCount = billingCycleCount;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }

        public int getBillingCycleCount() {
            return billingCycleCount;
        }
    }
}
