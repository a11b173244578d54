package com.talrinex.internal

/**
 * Exposes fireReveal on one fixed manager as a no-argument callable.
 */
private class FireRevealReference(
    private val `receiver`: TesterRevealManager
) {
    operator fun invoke() {
        `receiver`.fireReveal()
    }
}
