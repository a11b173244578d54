package com.talrinex.internal

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Links Play purchases to the backend. On every process resume/pause (through [lifecycleMonitor])
 * it queries the active purchases and links each token not linked yet.
 */
internal class PurchaseReconciler(
    private val identity: IdentityManager,
    private val activePurchases: ActivePurchasesQuery,
    private val purchaseTokenStore: PurchaseTokenStore,
    private val iapLinkScheduler: IapLinkScheduler,
    private val lifecycleMonitor: AppLifecycleSource,
) {
    /**
     * SupervisorJob keeps one failed run from cancelling later ones, and uncaught failures go to
     * ReconcileExceptionHandler.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + ReconcileExceptionHandler(CoroutineExceptionHandler),
    )

    /** Starts watching the process lifecycle. */
    fun start() {
        lifecycleMonitor.start()
    }

    /** Runs [reconcile] in the background; returns at once. */
    fun scheduleReconcile() {
        scope.launch {
            ReconcileTask(this@PurchaseReconciler)()
        }
    }

    suspend fun reconcile() {
        activePurchases.query()
            .filter { !purchaseTokenStore.isPurchaseTokenLinked(it.purchaseToken) }
            .forEach { link(it) }
    }

    /** Enqueues the link work for [purchase] and records its token as linked. */
    suspend fun link(purchase: EncorePurchase) {
        val appAccountId = identity.appAccountId ?: run {
            EncoreLog.warn("[Reconcile] No appAccountId — cannot link purchase")
            return
        }
        iapLinkScheduler.enqueue(purchase, appAccountId)
        purchaseTokenStore.linkPurchaseToken(purchase.purchaseToken)
    }

    /** Called after the host's purchase handler returns. */
    fun onHandoffComplete() {
        scheduleReconcile()
    }
}
