package com.talrinex.internal;

/**
 * Result of claiming an offer: {@link Success} or {@link Failure}. It adds no fields or behavior.
 */
public abstract class ClaimResult {
}
