/*
 * Adds s.hashCode() to base, then multiplies; int overflow wraps, and a null s throws.
 */
package com.talrinex.internal;

public abstract class HashUtils {
    public static int combineHash(final int base, final int multiplier, final String s) {
        return (base + s.hashCode()) * multiplier;
    }
}
