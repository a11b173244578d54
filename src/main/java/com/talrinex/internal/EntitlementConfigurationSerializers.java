/*
 * Exposes the kotlinx serializer for EntitlementConfiguration by returning the INSTANCE of the
 * generated serializer class imported from the configuration.remote package.
 */
package com.talrinex.internal;

import com.talrinex.encore.core.configuration.remote.EntitlementConfiguration$$serializer;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class EntitlementConfigurationSerializers {
    @NotNull
    public final KSerializer<EntitlementConfiguration> serializer() {
        return EntitlementConfiguration$$serializer.INSTANCE;
    }
}
