/*
 * Collects the user's purchased items from Play Billing, for subscriptions and then one-time
 * products, over one cached BillingClient. query holds connectMutex for the whole run.
 * connectClient returns the cached client if it is ready; otherwise it builds a new one and waits
 * for setup under the billing timeout. queryActivePurchases then runs once per product type and
 * maps PURCHASED entries through PurchaseMapper. A failed connection gives an empty list, while a
 * timeout in a per-type query is not caught here.
 */
package com.talrinex.internal

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ActivePurchasesQuery(
    private val context: Context,
) {
    /**
     * Called only from connectClient, with the application context, so each reconnect gets a new
     * client from this factory.
     */
    private val billingClientFactory: (Context) -> BillingClient = ReconcileBillingClientFactory()
    private val connectMutex = Mutex()

    /**
     * Cache read and replaced only inside connectClient, which always runs under connectMutex.
     */
    @Volatile
    private var billingClient: BillingClient? = null

    /**
     * Connects to Play Billing and returns all currently active purchases across subscriptions and one-time products.
     *
     * @return A list of active purchases as [EncorePurchase].
     */
    suspend fun query(): List<EncorePurchase> {
        // The lock serializes whole query runs, so concurrent callers never build two clients
        // at once; a later caller reuses the client the first one connected.
        return connectMutex.withLock {
            // Null means connecting failed and was logged, so callers get an empty list that looks
            // the same as having no purchases.
            val client = connectClient() ?: return emptyList()
            val allPurchases = mutableListOf<EncorePurchase>()

            // SUBS is queried before INAPP, so subscription purchases come first in the returned
            // list.
            for (productType in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
                val purchases = queryActivePurchases(client, productType)
                allPurchases.addAll(purchases)
            }

            EncoreLog.debug("[Reconcile] queryPurchasesAsync returned ${allPurchases.size} active purchase(s)")
            allPurchases
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private suspend fun connectClient(): BillingClient? {
        val existingClient = billingClient
        // A client that exists but is not ready is ended before it is replaced, so an old
        // connection is not left open.
        if (existingClient != null && existingClient.isReady) {
            return existingClient
        }
        existingClient?.endConnection()

        val newClient = billingClientFactory(context.applicationContext)
        // The client is cached before setup finishes, and the failure path resets the cache to
        // null so the next call builds a fresh client.
        billingClient = newClient

        return try {
            val setupResult = CompletableDeferred<Unit>()
            // The listener gets setupResult, and the await on it is bounded to 5000 ms by
            // withBillingTimeout.
            newClient.startConnection(ReconcileBillingSetupListener(setupResult))
            withBillingTimeout("reconcile-connect") { setupResult.await() }
            newClient
        } catch (e: Exception) {
            EncoreLog.debug("[Reconcile] BillingClient connect failed: ${e.message}")
            // Any exception from setup or from the timeout wrapper ends the half-open client
            // instead of leaving it cached.
            newClient.endConnection()
            billingClient = null
            null
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private suspend fun queryActivePurchases(
        client: BillingClient,
        productType: String,
    ): List<EncorePurchase> {
        val result = CompletableDeferred<List<Purchase>>()
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(productType)
            .build()
        // A non-OK response resolves to an empty list, so one failing product type does not stop
        // the other type from being queried.
        client.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                result.complete(purchases)
            } else {
                EncoreLog.debug(
                    "[Reconcile] queryPurchasesAsync($productType) failed: " +
                        "${billingResult.responseCode}",
                )
                result.complete(emptyList())
            }
        }
        val rawPurchases = withBillingTimeout("queryPurchasesAsync-$productType") { result.await() }
        // Only PURCHASED entries are kept, so purchases in any other state are dropped before
        // mapping.
        return rawPurchases
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .map { PurchaseMapper.fromPurchase(it) }
    }

    internal companion object {
        /**
         * Listener that ignores every update it receives.
         */
        val purchasesUpdatedListener = PurchasesUpdatedListener { _, _ -> }
    }
}
