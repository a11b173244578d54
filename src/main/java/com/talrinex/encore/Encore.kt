package com.talrinex.encore

import android.app.Activity
import android.content.Context
import com.talrinex.encore.core.canonical.error.EncoreError
import com.talrinex.encore.core.canonical.iap.PurchaseRequest
import com.talrinex.encore.core.canonical.user.UserAttributes
import com.talrinex.encore.core.infrastructure.billing.BillingPurchaseResult
import com.talrinex.encore.core.infrastructure.logging.LogLevel
import com.talrinex.encore.presentation.PlacementBuilder
import com.talrinex.encore.presentation.PlacementsManager
import com.talrinex.internal.ActivityTracker
import com.talrinex.internal.EncoreLog
import com.talrinex.internal.EncorePurchase
import com.talrinex.internal.EnvironmentResolver
import com.talrinex.internal.SdkConfiguration
import com.talrinex.internal.SdkInitializedEvent
import com.talrinex.internal.ServiceContainer
import java.util.UUID

/**
 * Entry point of the Encore SDK.
 *
 * Use [shared] and call [configure] once before any other call.
 */
class Encore private constructor() {
    companion object {
        /** The SDK version string. */
        const val SDK_VERSION: String = "1.4.56"

        /** Shared singleton instance. */
        @JvmStatic
        val shared: Encore = Encore()

        /**
         * Volatile so that a write in configure on one thread is visible to reads on other
         * threads.
         */
        @Volatile
        internal var _services: ServiceContainer? = null
            private set

        @Volatile
        internal var _logLevel: LogLevel = LogLevel.NONE

        internal val services: ServiceContainer?
            get() = _services

        internal val logLevel: LogLevel
            get() = _logLevel

        // ── Placement Presentation (static convenience) ─────────────

        /**
         * Create a fluent presentation builder for a placement.
         *
         * @param id Optional placement id. Auto-generated if not provided.
         */
        fun placement(id: String? = null): PlacementBuilder = shared.placement(id)
    }

    // ── Guard helpers ──────────────────────────────────────────────

    private fun logNotConfigured() {
        EncoreLog.error(EncoreError.Integration.NotConfigured)
    }

    /** Clear cached offers and fetch them again for the current user. */
    private fun refetchOffers() {
        // Does nothing when unconfigured. The cache is cleared first so the fetch starts from an
        // empty cache.
        val s = services ?: return
        s.offersCache.clearCache()
        s.offersCache.prefetchOffers(
            userId = s.identity.userId,
            attributes = s.identity.userAttributes
        )
    }

    // ── State ──────────────────────────────────────────────────────

    /** The SDK configuration, set during [configure]. */
    internal var configuration: SdkConfiguration? = null
        private set

    /** Placements manager for the fluent presentation API. */
    val placements: PlacementsManager = PlacementsManager()

    // ── Handlers ───────────────────────────────────────────────────

    internal var purchaseRequestHandler: (suspend (activity: Activity, request: PurchaseRequest) -> Unit)? = null
    internal var purchaseCompleteHandler: (suspend (result: BillingPurchaseResult, placementId: String) -> Unit)? = null
    internal var passthroughHandler: ((placementId: String) -> Unit)? = null

    // ── Configure ──────────────────────────────────────────────────

    /**
     * Configure the SDK. Later calls are ignored.
     * @param context Application context.
     * @param apiKey  Encore API key. Must not be empty.
     * @param logLevel Logging level, NONE by default.
     */
    fun configure(context: Context, apiKey: String, logLevel: LogLevel = LogLevel.NONE) {
        // The guard keys on _services, which is set only after the API key check passes. A call
        // with an empty key therefore leaves the SDK unconfigured, and a later call with a valid
        // key still proceeds.
        if (_services != null) {
            EncoreLog.warn("SDK already configured. Ignoring duplicate configure() call.")
            return
        }

        // Set before the key check and before the container is built, so the key error and
        // logging during setup already use the requested level.
        _logLevel = logLevel

        // Validate API key
        if (apiKey.isEmpty()) {
            EncoreLog.error(EncoreError.Integration.InvalidApiKey)
            return
        }

        val environment = EnvironmentResolver.resolveEnvironment(context)
        val packageName = context.packageName

        val config = SdkConfiguration(
            apiKey = apiKey,
            appPackageName = packageName,
            environment = environment,
            logLevel = logLevel
        )
        configuration = config

        val s = ServiceContainer(config, context)
        // From here on, other entry points see a non-null container, even before identity and IAP
        // setup below have run.
        _services = s

        // Register activity tracking
        ActivityTracker.register(context)

        // Configure identity; a failure is logged and ignored.
        runCatching { s.identity.initialize(context) }
            .onFailure { EncoreLog.warn("[Encore] Identity configuration failed: ${it.message}") }

        // Start IAP reconciliation; a failure is logged and ignored.
        runCatching { s.purchaseReconciler.start() }
            .onFailure { EncoreLog.warn("[Encore] PurchaseReconciler.start() failed: ${it.message}") }

        // Read after identity.initialize has run or failed, so the id comes from storage as it
        // stands after that step.
        val userId = s.identity.userId
        s.analytics.setUserId(userId)

        // Track SDK initialization
        s.analytics.track(SdkInitializedEvent(appPackageName = config.appPackageName), config.appPackageName)

        // Refresh config for the current user
        s.configService.refresh(
            userId = userId,
            language = s.identity.userAttributes.language
        )

        // Fetch offers for the current user
        s.offersCache.prefetchOffers(
            userId = userId,
            attributes = s.identity.userAttributes
        )

        // Start the tester reveal trigger
        s.testerReveal.startTrigger()

        EncoreLog.info("SDK configured for $environment")
    }

    // ── User Identity ──────────────────────────────────────────────

    /**
     * Identify a user.
     *
     * Offers are fetched again when the identity changed or attributes are given.
     */
    fun identify(userId: String, attributes: UserAttributes? = null) {
        val s = services ?: run {
            logNotConfigured()
            return
        }

        // Config is refreshed on every call, but offers are refetched only on the condition below.
        // Ids are read back from storage rather than taken from the userId argument.
        val identityChanged = s.identity.changeUser(userId, attributes)
        s.analytics.setUserId(s.identity.userId)
        s.configService.refresh(
            userId = s.identity.userId,
            language = s.identity.userAttributes.language
        )

        // Any non-null attributes trigger a refetch, even when they match the stored ones.
        if (identityChanged || attributes != null) {
            refetchOffers()
            EncoreLog.debug("[Encore] User identity or attributes changed, refreshing offers cache")
        }
    }

    // ── User Attributes ────────────────────────────────────────────

    /** Set or update user attributes. Config and offers are fetched again when the language changes. */
    fun setUserAttributes(attributes: UserAttributes) {
        val s = services ?: run {
            logNotConfigured()
            return
        }

        // Captured before the merge and save, so the comparison below is against the old value.
        val previousLanguage = s.identity.userAttributes.language

        // Merge and persist attributes
        val mergedAttributes = s.identity.userAttributes.mergedWith(attributes)
        // The merged result is persisted, not the partial attributes that were passed in.
        s.identity.saveUserAttributes(mergedAttributes)

        // Refresh config and offers when the language changes
        val newLanguage = attributes.language
        // A null language never triggers a refresh, and neither does setting the same language
        // again. For example, "en" followed by "en" does nothing here.
        if (newLanguage != null && newLanguage != previousLanguage) {
            s.configService.refresh(
                userId = s.identity.userId,
                language = newLanguage
            )
            refetchOffers()
        }
    }

    // ── Reset ──────────────────────────────────────────────────────

    /**
     * Reset the user identity and refresh config for the new user.
     */
    fun reset() {
        val s = services ?: run {
            logNotConfigured()
            return
        }

        // Clear config state and cached offers
        s.configService.clear()
        s.offersCache.clearCache()

        val newUserId = s.identity.resetToAnonymous()
        s.analytics.setUserId(newUserId)

        // Refresh config for the new user
        s.configService.refresh(
            userId = newUserId,
            language = s.identity.userAttributes.language
        )
    }

    // ── Placement Presentation ────────────────────────────────────

    /**
     * Create a fluent presentation builder for a placement.
     *
     * @param id Explicit placement id. Auto-generated if not provided.
     */
    fun placement(id: String? = null): PlacementBuilder {
        // The generated id is "placement_" plus the first 8 characters of a random UUID, e.g.
        // "placement_3f2a9c1d".
        return PlacementBuilder(id ?: "placement_${UUID.randomUUID().toString().take(8)}")
    }

    // ── Handler Registrars ────────────────────────────────────────

    /**
     * Register a purchase request handler that receives only the PurchaseRequest.
     */
    @Deprecated(
        message = "Use onPurchaseRequest { activity, request -> ... } for access to the Activity.",
        replaceWith = ReplaceWith("onPurchaseRequest { _, request -> handler(request) }")
    )
    fun onPurchaseRequest(handler: suspend (request: PurchaseRequest) -> Unit): Encore {
        // Adapts the old single-argument form by discarding the Activity. Like the other
        // registrars, this replaces any previously registered handler.
        purchaseRequestHandler = { _, request -> handler(request) }
        return this
    }

    /**
     * Register a purchase request handler with Activity access.
     *
     * The handler receives the Activity and the PurchaseRequest.
     */
    fun onPurchaseRequest(handler: suspend (activity: Activity, request: PurchaseRequest) -> Unit): Encore {
        // There is one handler slot, so the last registration wins. Returns this so registrations
        // can be chained.
        purchaseRequestHandler = handler
        return this
    }

    /**
     * Register a handler for completed purchases.
     */
    fun onPurchaseComplete(handler: suspend (result: BillingPurchaseResult, placementId: String) -> Unit): Encore {
        purchaseCompleteHandler = handler
        return this
    }

    /**
     * Register a passthrough event handler.
     */
    fun onPassthrough(handler: (placementId: String) -> Unit): Encore {
        passthroughHandler = handler
        return this
    }

    // ── Purchase Flow Actions ─────────────────────────────────────

    /**
     * App-initiated subscription purchase.
     *
     * @param activity Current Android Activity.
     * @param productId Google Play product ID to purchase.
     * @param offerId Optional offer ID.
     * @param basePlanId Optional base plan ID.
     * @throws EncoreError.Integration.NotConfigured if the SDK is not configured.
     */
    @Throws(EncoreError.Integration.NotConfigured::class)
    suspend fun purchaseSubscription(
        activity: Activity,
        productId: String,
        offerId: String? = null,
        basePlanId: String? = null
    ): BillingPurchaseResult? {
        // Unlike the other entry points, this throws instead of logging when unconfigured, because
        // there is no result to return.
        val s = services ?: throw EncoreError.Integration.NotConfigured
        return s.billingManager.launchPurchase(
            activity, productId,
            offerId,
            basePlanId
        )
    }

    /**
     * Link an existing purchase to Encore.
     *
     * @param purchaseToken Google Play purchase token of the purchase.
     */
    suspend fun linkPurchase(purchaseToken: String) {
        // When unconfigured, this only logs and returns, with no error raised to the caller.
        val s = services ?: run {
            logNotConfigured()
            return
        }
        s.purchaseReconciler.link(
            EncorePurchase(purchaseToken)
        )
    }

    /**
     * Returns the current IAP entitlement, or null if not set.
     */
    fun currentEntitlement(): IapEntitlement? {
        // Returns null both when unconfigured and when no entitlement product id is set. The offer
        // and base plan ids may still be null.
        val s = services ?: return null
        val productId = s.configService.iapProductId ?: return null
        return IapEntitlement(
            productId = productId,
            offerId = s.configService.iapOfferId,
            basePlanId = s.configService.iapBasePlanId
        )
    }

    /**
     * Clear cached offers.
     */
    fun clearOfferCache() {
        val s = services ?: run {
            logNotConfigured()
            return
        }
        // Only the offer cache is cleared. Config and identity are left untouched.
        s.offersCache.clearCache()
    }
}
