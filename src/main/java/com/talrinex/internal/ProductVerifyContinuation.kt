/*
 * Keeps BillingTimeout.withBillingTimeout's state, including productId, between suspensions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talrinex.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for [BillingTimeout.withBillingTimeout]; resuming re-enters `withBillingTimeout`.
 */
class ProductVerifyContinuation(continuation: Continuation<Any?>?) :
    ContinuationImpl(continuation) {
    var productId: String? = null
    var result: Result<Any?>? = null
    var resultState: Int = 0
    override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        this.result = result
        // On resume the outcome is stored and resultState's sign bit is set with its lower bits
        // kept. withBillingTimeout is then re-entered with null for both leading arguments and
        // this object as the continuation.
        resultState = resultState or Int.MIN_VALUE
        return BillingTimeout.withBillingTimeout(null, null, this)
    }
}
