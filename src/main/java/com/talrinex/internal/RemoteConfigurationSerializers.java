/*
 * Exposes the kotlinx serializer for RemoteConfiguration by returning the INSTANCE of the
 * generated serializer from the configuration.remote package.
 */
package com.talrinex.internal;

import com.talrinex.encore.core.configuration.remote.RemoteConfiguration$$serializer;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class RemoteConfigurationSerializers {
    @NotNull
    public final KSerializer<RemoteConfiguration> serializer() {
        return RemoteConfiguration$$serializer.INSTANCE;
    }
}
