/*
 * Builds the key that names the unique link work for one purchase token.
 */
package com.talrinex.internal

internal object IapLinkKeys {
    fun iapLinkKey(purchaseToken: String): String = "encore.iap-link.$purchaseToken"
}
