/*
 * Suspending callable that runs one reconciliation pass on the given reconciler.
 */
package com.talrinex.internal

internal class ReconcileTask(private val reconciler: PurchaseReconciler) {
    suspend operator fun invoke() {
        reconciler.reconcile()
    }
}
