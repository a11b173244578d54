/*
 * Wraps a no-argument action as a class-typed function object that just runs it.
 */
package com.talrinex.internal

internal class InvokeWrapper(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
