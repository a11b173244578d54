package com.talrinex.internal

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.talrinex.encore.core.infrastructure.billing.BillingPurchaseResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Orchestrates Google Play Billing flow:
 * 1. Connect to BillingClient
 * 2. Query product details (tries subs first, then inapp)
 * 3. Launch purchase flow
 * 4. Acknowledge purchase
 */
internal class GooglePlayBillingManager(
    private val billingClientFactory: (Activity, PurchasesUpdatedListener) -> BillingClient =
        BillingClientFactory()
) {

    /**
     * Launch Google Play purchase flow.
     *
     * @param activity Activity passed to the billing client factory
     * @param productId Product ID (e.g. "premium_monthly")
     * @param offerId Subscription offer ID (null for auto-select first offer).
     * @param basePlanId Select the subscription offer by basePlanId. Only affects
     *                   subscription offer selection; one-time products are unaffected.
     *                   null = offerId or first offer.
     * @return BillingPurchaseResult with purchase token, or null if user cancelled
     */
    suspend fun launchPurchase(
        activity: Activity,
        productId: String,
        offerId: String?,
        basePlanId: String? = null
    ): BillingPurchaseResult? {
        EncoreLog.info("[Billing] Starting purchase: productId=$productId, offerId=$offerId, basePlanId=$basePlanId")

        // Channel to await the purchase result from PurchasesUpdatedListener
        val purchaseDeferred = CompletableDeferred<Purchase?>()

        // Built before the client because the factory needs it. CompletableDeferred keeps only the
        // first completion, so later callbacks for this client cannot change the result.
        val listener = PurchasesUpdatedListener { result, purchases ->
            EncoreLog.debug("[Billing] PurchasesUpdated: responseCode=${result.responseCode}, message=${result.debugMessage}, purchases=${purchases?.size ?: 0}")
            when (result.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // An OK result with a null or empty purchase list completes with null. Step 5
                    // then returns null, so the caller sees it the same as a user cancellation.
                    val purchase = purchases?.firstOrNull()
                    EncoreLog.info("[Billing] Purchase OK: orderId=${purchase?.orderId}, state=${purchase?.purchaseState}")
                    purchaseDeferred.complete(purchase)
                }
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    EncoreLog.info("[Billing] Purchase cancelled by user")
                    purchaseDeferred.complete(null)
                }
                else -> {
                    EncoreLog.warn("[Billing] Purchase failed: code=${result.responseCode}, message=${result.debugMessage}")
                    purchaseDeferred.completeExceptionally(
                        PurchaseFailedException(productId, result.responseCode)
                    )
                }
            }
        }

        // Each call creates its own client, and the finally block ends it. The listener and
        // deferred therefore belong to this one purchase only.
        val billingClient = billingClientFactory(activity, listener)

        try {
            // Step 1: Connect
            EncoreLog.debug("[Billing] Connecting to Google Play Billing...")
            val connectionDeferred = CompletableDeferred<Unit>()
            billingClient.startConnection(BillingSetupListener(connectionDeferred))
            withBillingTimeout("connect") { connectionDeferred.await() }
            EncoreLog.debug("[Billing] Connected successfully")

            // Step 2: Query product details
            EncoreLog.debug("[Billing] Querying product details for '$productId'...")
            val productDetails = queryProductDetails(billingClient, productId)
                ?: throw ProductNotFoundException(productId)
            EncoreLog.debug("[Billing] Product: name=${productDetails.name}, type=${productDetails.productType}")
            productDetails.subscriptionOfferDetails?.let { offers ->
                EncoreLog.debug("[Billing] Subscription offers (${offers.size}):")
                offers.forEachIndexed { i, offer ->
                    EncoreLog.debug("[Billing]   [$i] basePlanId=${offer.basePlanId}, offerId=${offer.offerId}")
                    offer.pricingPhases.pricingPhaseList.forEachIndexed { j, phase ->
                        EncoreLog.debug("[Billing]     phase[$j]: price=${phase.formattedPrice}, period=${phase.billingPeriod}, cycles=${phase.billingCycleCount}")
                    }
                }
            } ?: EncoreLog.debug("[Billing] No subscription offers (one-time product)")

            // Step 3: Build purchase params
            val offersAvailable = productDetails.subscriptionOfferDetails
            // Offer selection: an explicit basePlanId wins, then an explicit offerId,
            // then the first offer.
            val selectedOffer = selectSubscriptionOffer(offersAvailable, offerId, basePlanId)

            EncoreLog.debug("[Billing] Selected offer: basePlanId=${selectedOffer?.basePlanId}, offerId=${selectedOffer?.offerId}")

            // A one-time product has no offers, so a null offer is allowed for it. A subscription
            // needs an offer token, and null only happens when its offer list is null or empty.
            if (productDetails.productType == BillingClient.ProductType.SUBS &&
                selectedOffer == null
            ) {
                // A subscription with no usable offer is a config error.
                throw SubscriptionOfferUnavailableException(productId)
            }

            // Resolve the current foreground Activity at the point of flow launch; without one
            // the purchase is aborted.
            val foregroundActivity = ActivityTracker.currentActivity
            // The caller gets null here, the same as a cancellation. The finally block still ends
            // the connection.
            if (foregroundActivity == null) {
                EncoreLog.warn("[Billing] No foreground Activity at launchBillingFlow — aborting purchase.")
                return null
            }

            val productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
            // The offer token is set only when an offer was selected, which means only for
            // subscriptions.
            if (selectedOffer != null) {
                productParamsBuilder.setOfferToken(selectedOffer.offerToken)
            }

            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productParamsBuilder.build()))
                .build()

            // Step 4: Launch purchase flow (must be on main thread)
            EncoreLog.debug("[Billing] Launching billing flow...")
            // If the launch fails, the deferred is completed exceptionally so the await below
            // throws PurchaseFailedException instead of waiting for a listener call that never
            // comes.
            withContext(Dispatchers.Main) {
                val launchResult = billingClient.launchBillingFlow(foregroundActivity, flowParams)
                if (launchResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    EncoreLog.error("[Billing] launchBillingFlow failed: code=${launchResult.responseCode}, message=${launchResult.debugMessage}")
                    purchaseDeferred.completeExceptionally(
                        PurchaseFailedException(productId, launchResult.responseCode)
                    )
                }
            }

            // Step 5: Wait for purchase result from PurchasesUpdatedListener
            val purchase = purchaseDeferred.await() ?: return null // user cancelled

            // Step 6: Acknowledge purchased, not yet acknowledged purchases.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                // Only the first 20 characters of the token are logged.
                EncoreLog.debug("[Billing] Acknowledging purchase: token=${purchase.purchaseToken.take(20)}...")
                acknowledgePurchase(billingClient, purchase)
            }

            EncoreLog.info("[Billing] Purchase complete: productId=$productId, orderId=${purchase.orderId}")
            return BillingPurchaseResult(
                productId = productId,
                purchaseToken = purchase.purchaseToken,
                orderId = purchase.orderId
            )
        } finally {
            // Runs on every exit from the try block, including the null returns and thrown
            // exceptions.
            billingClient.endConnection()
        }
    }

    private suspend fun queryProductDetails(
        client: BillingClient,
        productId: String
    ): ProductDetails? {
        // SUBS is queried before INAPP. An ID found as a subscription is never looked up as a
        // one-time product. A failed SUBS query counts as not found, so the INAPP query still
        // runs.
        for (productType in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
            EncoreLog.debug("[Billing] Querying '$productId' as $productType...")
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(productType)
                            .build()
                    )
                )
                .build()

            val deferred = CompletableDeferred<ProductDetails?>()
            client.queryProductDetailsAsync(params) { billingResult, products ->
                EncoreLog.debug("[Billing] Query result for $productType: code=${billingResult.responseCode}, products=${products.size}")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Only one product ID is queried, so at most the first match is used.
                    deferred.complete(products.firstOrNull())
                } else {
                    EncoreLog.warn("[Billing] Query failed for $productType: code=${billingResult.responseCode}, message=${billingResult.debugMessage}")
                    // An error code collapses to null, the same as not found. launchPurchase then
                    // throws ProductNotFoundException even when the real cause was a billing
                    // error.
                    deferred.complete(null)
                }
            }
            val result = withBillingTimeout("queryProductDetails-$productType") {
                deferred.await()
            }
            if (result != null) {
                EncoreLog.debug("[Billing] Found product '$productId' as $productType")
                return result
            }
            EncoreLog.debug("[Billing] Product '$productId' not found as $productType")
        }

        EncoreLog.warn("[Billing] Product '$productId' not found in any product type")
        return null
    }

    companion object {
        /**
         * Select subscription offer.
         * Null or empty offers → null (one-time product). Explicit basePlanId → the offer whose
         * basePlanId equals it (offerId narrows when present, else the offer without an offerId,
         * else the first in-plan offer); if no offer has that basePlan, fall back to offerId
         * selection. Explicit offerId → offer whose offerId equals it, else first offer.
         * No hints → first offer.
         */
        internal fun selectSubscriptionOffer(
            offers: List<ProductDetails.SubscriptionOfferDetails>?,
            offerId: String?,
            basePlanId: String? = null
        ): ProductDetails.SubscriptionOfferDetails? {
            // Example with offers [(monthly, null), (monthly, "intro"), (annual, null)].
            // basePlanId "annual" with offerId "intro" logs a warning and returns (annual, null).
            // basePlanId "weekly" with offerId "intro" falls through and returns (monthly,
            // "intro").
            if (offers.isNullOrEmpty()) return null

            // 1. Explicit basePlanId.
            if (basePlanId != null) {
                val byBasePlan = offers.filter { it.basePlanId == basePlanId }
                if (byBasePlan.isNotEmpty()) {
                    // offerId (when also present) narrows within the base plan.
                    offerId?.let { wanted ->
                        byBasePlan.firstOrNull { it.offerId == wanted }?.let { return it }
                        EncoreLog.warn(
                            "[Billing] offerId '$offerId' not found under basePlanId '$basePlanId', " +
                                "using the base-plan offer instead"
                        )
                    }
                    // Prefer the no-offer-id (standard purchase) offer; fall back to any in-plan.
                    return byBasePlan.firstOrNull { it.offerId == null } ?: byBasePlan.first()
                }
                EncoreLog.warn(
                    "[Billing] basePlanId '$basePlanId' not found in ${offers.map { it.basePlanId }.distinct()}, " +
                        "falling back to offerId/first-offer selection"
                )
            }

            // 2. Explicit offerId, else first offer.
            if (offerId != null) {
                // In this fallback the offerId is matched across all base plans, not just one.
                return offers.firstOrNull { it.offerId == offerId }
                    ?: run {
                        EncoreLog.warn("[Billing] Offer '$offerId' not found in ${offers.map { it.offerId }}, falling back to first offer")
                        offers.first()
                    }
            }

            return offers.first()
        }

        /**
         * An acknowledge failure is logged and swallowed, so the purchase result is still returned
         * to the caller.
         */
        suspend fun acknowledgePurchase(client: BillingClient, purchase: Purchase) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            val deferred = CompletableDeferred<Unit>()
            client.acknowledgePurchase(params) { result ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    deferred.complete(Unit)
                } else {
                    EncoreLog.warn("[Billing] Acknowledge failed (${result.responseCode}), purchase still valid")
                    deferred.complete(Unit) // Don't fail the purchase for ack failure
                }
            }
            withBillingTimeout("acknowledgePurchase") { deferred.await() }
        }
    }
}
