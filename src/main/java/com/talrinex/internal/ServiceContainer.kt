package com.talrinex.internal

import android.content.Context

/**
 * Initializes and wires all internal services from SdkConfiguration.
 */
internal class ServiceContainer(configuration: SdkConfiguration, context: Context) {
    val storage: IdentityManager
    val offers: Analytics
    val urlOpenerPageLoader: OffersCache
    val analyticsClient: ClaimTransactions
    val configService: RemoteConfigManager
    val purchaseManager: ExperimentAssigner
    val iapLinksClient: IapLinksClient
    val eventTracker: GooglePlayBillingManager
    val triggerController: PurchaseReconciler
    val presentationCoordinator: TesterRevealManager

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
        val analyticsClientObj = ApiClient(analyticsUrl, analyticsHeaders, json)

        // 3. Storage + analytics
        val userRepository = UserRepository(prefs)
        // Built early because Analytics, ExperimentAssigner, PurchaseReconciler and
        // TesterRevealManager all take this instance.
        val usr = IdentityManager(userRepository)
        storage = usr

        val analyticsService = BackendAnalyticsSender(analyticsClientObj)
        val allAnalytics = listOf(analyticsService)
        val at = Analytics(
            sinks = allAnalytics,
            appPackageName = configuration.appPackageName,
            keyValueStore = prefs,
            options = usr
        )
        offers = at

        // 4. Offers cache
        val searchService = OffersSearchClient(apiClient)
        // The prefetch lambda is handed each image URL and warms BitmapCache outside this
        // container.
        val otl = OffersCache(searchService) { url ->
            BitmapCache.prefetchBitmap(url)
        }
        urlOpenerPageLoader = otl

        // 5. Claim transactions
        analyticsClient = ClaimTransactions(TransactionStarter(apiClient))

        // 6. Remote config
        val configRepository = RemoteConfigRepository(apiClient, prefs)
        val cs = RemoteConfigManager(configRepository)
        configService = cs

        // 7. Experiment assignment (A/B testing)
        val ams = AssignmentRepository(prefs)
        // Needs the remote config manager, so remote config must be built first.
        purchaseManager = ExperimentAssigner(ams, usr, cs)

        // 8. IAP links
        iapLinksClient = IapLinksClient(apiClient)

        // 9. Play Billing purchases
        eventTracker = GooglePlayBillingManager()

        // 10. Purchase reconciliation
        val purchaseTrampoline = PurchaseTokenStore(prefs)
        val contextBridge = PurchaseReconciler2(context)
        val iapLinkScheduler = IapLinkScheduler(context)
        // Break circular dependency: the lifecycle source reads the trigger controller
        // through a holder that is filled in after construction
        val triggerControllerRef = arrayOfNulls<PurchaseReconciler>(1)
        // FirstElementCaller does nothing while the holder is still empty, so a lifecycle
        // callback before the holder is filled is dropped.
        val lifecycleMonitor = AppLifecycleSource(FirstElementCaller(triggerControllerRef))
        val tc = PurchaseReconciler(
            usr = usr,
            purchase = contextBridge,
            purchaseTrampoline = purchaseTrampoline,
            iapLinkScheduler = iapLinkScheduler,
            lifecycleMonitor = lifecycleMonitor
        )
        // Fills the holder before any lifecycle callback can read it.
        triggerControllerRef[0] = tc
        triggerController = tc

        // 11. Tester reveal
        presentationCoordinator =
            TesterRevealManager(context, usr, TesterRevealPoster(apiClient))

        // Only the environment is logged, never the API key.
        EncoreLog.info("Initialized: ${configuration.environment}")
    }
}
