/*
 * Serializable error payload: a required message, plus an optional code and success flag, nested
 * in ErrorDto.
 */
package com.talrinex.encore.core.canonical.dto

import kotlinx.serialization.Serializable

class ErrorDto {
    /**
     * The null defaults make code and success optional when kotlinx.serialization decodes a
     * payload.
     */
    @Serializable
    data class ErrorResponse(
        val error: String,
        val code: String? = null,
        val success: Boolean? = null,
    )
}
