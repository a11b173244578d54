package com.talrinex.internal

import android.content.Context

/**
 * Initializes and wires all internal services from SdkConfiguration.
 */
internal class ServiceContainer(configuration: SdkConfiguration, context: Context) {
    val identity: IdentityManager
    val analytics: Analytics
    val offersCache: OffersCache
    val claimTransactions: ClaimTransactions
    val configService: RemoteConfigManager
    val experimentAssigner: ExperimentAssigner
    val iapLinksClient: IapLinksClient
    val billingManager: GooglePlayBillingManager
    val purchaseReconciler: PurchaseReconciler
    val testerReveal: TesterRevealManager

    init {
        // One Json instance is shared by preference storage and both API clients.
        val json = JsonFactory.createJson()

        // 1. Local storage
        val prefs = PreferenceStorage(context, json)

        // 2. API clients
        val apiUrl = configuration.environment.apiBaseUrl
        // Both clients send the same apiKey, but this one uses X-API-Key and the analytics one
        // uses X-Analytics-Key.
        val apiHeaders = mapOf(
            "X-API-Key" to configuration.apiKey,
            "X-Platform" to "android"
        )
        val apiClient = ApiClient(apiUrl, apiHeaders, json)

        val analyticsUrl = configuration.environment.analyticsBaseUrl
        val analyticsHeaders = mapOf(
            "X-Analytics-Key" to configuration.apiKey,
            "X-Platform" to "android"
        )
        val analyticsApiClient = ApiClient(analyticsUrl, analyticsHeaders, json)

        // 3. Storage + analytics
        val userRepository = UserRepository(prefs)
        // Built early because Analytics, ExperimentAssigner, PurchaseReconciler and
        // TesterRevealManager all take this instance.
        identity = IdentityManager(userRepository)

        val analyticsService = BackendAnalyticsSender(analyticsApiClient)
        val allAnalytics = listOf(analyticsService)
        analytics = Analytics(
            sinks = allAnalytics,
            appPackageName = configuration.appPackageName,
            keyValueStore = prefs,
            identityManager = identity
        )

        // 4. Offers cache
        val offersSearchClient = OffersSearchClient(apiClient)
        // The prefetch lambda is handed each image URL and warms BitmapCache outside this
        // container.
        offersCache = OffersCache(offersSearchClient) { url ->
            BitmapCache.prefetchBitmap(url)
        }

        // 5. Claim transactions
        claimTransactions = ClaimTransactions(TransactionStarter(apiClient))

        // 6. Remote config
        val configRepository = RemoteConfigRepository(apiClient, prefs)
        configService = RemoteConfigManager(configRepository)

        // 7. Experiment assignment (A/B testing)
        val assignmentRepository = AssignmentRepository(prefs)
        // Needs the remote config manager, so remote config must be built first.
        experimentAssigner = ExperimentAssigner(assignmentRepository, identity, configService)

        // 8. IAP links
        iapLinksClient = IapLinksClient(apiClient)

        // 9. Play Billing purchases
        billingManager = GooglePlayBillingManager()

        // 10. Purchase reconciliation
        val purchaseTokenStore = PurchaseTokenStore(prefs)
        val activePurchases = ActivePurchasesQuery(context)
        val iapLinkScheduler = IapLinkScheduler(context)
        // Break circular dependency: the lifecycle source reads the purchase reconciler
        // through a holder that is filled in after construction
        val purchaseReconcilerHolder = arrayOfNulls<PurchaseReconciler>(1)
        // ReconcileTrigger does nothing while the holder is still empty, so a lifecycle
        // callback before the holder is filled is dropped.
        val lifecycleMonitor = AppLifecycleSource(ReconcileTrigger(purchaseReconcilerHolder))
        purchaseReconciler = PurchaseReconciler(
            identity = identity,
            activePurchases = activePurchases,
            purchaseTokenStore = purchaseTokenStore,
            iapLinkScheduler = iapLinkScheduler,
            lifecycleMonitor = lifecycleMonitor
        )
        // Fills the holder before any lifecycle callback can read it.
        purchaseReconcilerHolder[0] = purchaseReconciler

        // 11. Tester reveal
        testerReveal =
            TesterRevealManager(context, identity, TesterRevealPoster(apiClient))

        // Only the environment is logged, never the API key.
        EncoreLog.info("Initialized: ${configuration.environment}")
    }
}
