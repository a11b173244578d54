/*
 * Exposes the kotlinx serializer for ErrorDto.ErrorResponse by returning the generated
 * serializer's INSTANCE field.
 */
package com.talrinex.encore.core.canonical.dto;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ErrorResponseSerializers {
    @NotNull
    public final KSerializer<ErrorDto.ErrorResponse> serializer() {
        return ErrorDto.ErrorResponse.$serializer.INSTANCE;
    }
}
