/*
 * Successful claim result, carrying the destination URL with its tracking parameters filled in.
 */
package com.talrinex.internal

internal data class Success(val url: String) : ClaimResult()
