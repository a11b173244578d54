/*
 * Exposes the kotlinx serializer for NclAssignment through the generated serializer's INSTANCE.
 */
package com.talrinex.internal;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class NclAssignmentSerializers {
    @NotNull
    public final KSerializer<NclAssignment> serializer() {
        return NclAssignment$$serializer.INSTANCE;
    }
}
