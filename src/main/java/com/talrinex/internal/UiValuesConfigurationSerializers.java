/*
 * Exposes the kotlinx serializer for UiValuesConfiguration by returning the generated
 * UIValuesConfiguration serializer's INSTANCE.
 */
package com.talrinex.internal;

import com.talrinex.encore.core.configuration.remote.UIValuesConfiguration$$serializer;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class UiValuesConfigurationSerializers {
    @NotNull
    public final KSerializer<UiValuesConfiguration> serializer() {
        return UIValuesConfiguration$$serializer.INSTANCE;
    }
}
