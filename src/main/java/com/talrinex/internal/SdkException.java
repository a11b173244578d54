/*
 * Abstract checked-exception base for SDK errors; every subclass must supply a message.
 */
package com.talrinex.internal;

public abstract class SdkException extends Exception {
    public SdkException(final String message) {
        super(message);
    }
}
