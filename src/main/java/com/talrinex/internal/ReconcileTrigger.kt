package com.talrinex.internal

// Calls the reconciler held in the first slot, if one has been set.
internal class ReconcileTrigger(private val holder: Array<PurchaseReconciler?>) : () -> Unit {
    /**
     * Throws if the array is empty; does nothing while slot 0 is null.
     */
    override fun invoke() { holder[0]?.scheduleReconcile() }
}
