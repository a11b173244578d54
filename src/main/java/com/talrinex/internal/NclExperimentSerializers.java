/*
 * Exposes the kotlinx serializer for NclExperiment via the generated NCLExperiment serializer's
 * INSTANCE; NclExperiment.Companion is an instance of this class.
 */
package com.talrinex.internal;

import com.talrinex.encore.core.configuration.remote.NCLExperiment$$serializer;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class NclExperimentSerializers {
    @NotNull
    public final KSerializer<NclExperiment> serializer() {
        return NCLExperiment$$serializer.INSTANCE;
    }
}
