/*
 * Checked SdkException with a fixed message for a failed Google Play Billing connection.
 */
package com.talrinex.internal;

public final class BillingConnectionException extends SdkException {
    public BillingConnectionException() {
        super("Failed to connect to Google Play Billing");
    }
}
