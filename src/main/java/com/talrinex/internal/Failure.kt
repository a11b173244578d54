/*
 * Failed claim result, holding the exception that stopped the claim.
 */
package com.talrinex.internal

internal data class Failure(val error: Exception) : ClaimResult()
