package com.talrinex.internal;

import kotlin.collections.ArrayDeque;

/**
 * Retry limits allow up to 5 attempts, spaced 10000 ms (10 seconds) apart. Queued items wait in
 * pendingQueue.
 */
public final class QueueConfig {
    public final int maxAttempts = 5;
    public final long retryDelayMs = 10000L;
    public final ArrayDeque<Long> pendingQueue = new ArrayDeque<>();
}
