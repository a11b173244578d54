/*
 * Keeps PurchaseReconciler.connectClient's state between suspensions. The owner, billing flow and
 * BillingClient fields survive a suspension, and each resume passes the outcome back by calling
 * connectClient with this same object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talrinex.internal

import com.android.billingclient.api.BillingClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for [PurchaseReconciler]'s `connectClient` step; resuming re-enters `connectClient`.
 */
class BillingContinuation(
    private val owner: PurchaseReconciler,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var billingFlow: PurchaseReconciler? = null
    var billingClient: BillingClient? = null
    var result: Result<Any?>? = null
    var resultState: Int = 0
    override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of resultState and leaves its lower bits unchanged.
        resultState = resultState or Int.MIN_VALUE
        return owner.connectClient(this)
    }
}
