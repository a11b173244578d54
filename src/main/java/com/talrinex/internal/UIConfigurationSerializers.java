/*
 * Exposes the kotlinx serializer for UiConfiguration by returning the generated UIConfiguration
 * serializer's INSTANCE.
 */
package com.talrinex.internal;

import com.talrinex.encore.core.configuration.remote.UIConfiguration$$serializer;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class UIConfigurationSerializers {
    @NotNull
    public final KSerializer<UiConfiguration> serializer() {
        return UIConfiguration$$serializer.INSTANCE;
    }
}
