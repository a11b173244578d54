package com.talrinex.internal

/**
 * Exposes reveal on one fixed manager as a no-argument callable.
 */
internal class RevealTrigger(
    private val manager: TesterRevealManager
) {
    operator fun invoke() {
        manager.reveal()
    }
}
