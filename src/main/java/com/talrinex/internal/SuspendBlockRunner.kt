package com.talrinex.internal

/**
 * Runs the supplied suspending [block] and returns its result.
 */
class SuspendBlockRunner(private val block: suspend () -> Any?) {
    /**
     * The block runs anew on each call; results and exceptions pass through unchanged.
     */
    suspend fun run(): Any? = block()
}
