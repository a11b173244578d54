/*
 * Posts one fixed request through the manager's poster when invoked, as a suspend callable.
 */
package com.talrinex.internal

internal class RevealPostTask(
    private val manager: TesterRevealManager,
    private val request: TesterRevealRequest
) {
    suspend operator fun invoke() {
        manager.poster.postReveal(request)
    }
}
