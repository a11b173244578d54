/*
 * Keeps queryActivePurchases's state between suspensions. On each resume it stores the outcome in
 * result and sets resultState's sign bit without changing its lower bits. It then calls
 * queryActivePurchases again, with null for both leading arguments and this object as the
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talrinex.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for [PurchaseReconciler]'s `queryActivePurchases` step; resuming re-enters
 * `queryActivePurchases`.
 */
class BillingFlowContinuation(
    private val billingFlow: PurchaseReconciler,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var result: Result<Any?>? = null
    var resultState: Int = 0
    override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        this.result = result
        resultState = resultState or Int.MIN_VALUE
        return billingFlow.queryActivePurchases(null, null, this)
    }
}
