/*
 * Exposes the kotlinx serializer for ExperimentConfiguration by returning the INSTANCE of the
 * generated serializer class imported from the configuration.remote package.
 */
package com.talrinex.internal;

import com.talrinex.encore.core.configuration.remote.ExperimentConfiguration$$serializer;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ExperimentConfigurationSerializers {
    @NotNull
    public final KSerializer<ExperimentConfiguration> serializer() {
        return ExperimentConfiguration$$serializer.INSTANCE;
    }
}
