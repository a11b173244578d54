package com.talrinex.internal;

import kotlin.collections.ArrayDeque;

/**
 * A shake burst is 5 shakes within 10000 ms (10 seconds). The times of the recent shakes wait in
 * shakeTimes.
 */
public final class ShakeBurstWindow {
    public final int shakesToTrigger = 5;
    public final long windowMs = 10000L;
    public final ArrayDeque<Long> shakeTimes = new ArrayDeque<>();
}
