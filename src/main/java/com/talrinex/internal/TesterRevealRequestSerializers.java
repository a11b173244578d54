/*
 * Exposes the kotlinx serializer for TesterRevealRequest by returning the INSTANCE of the
 * generated serializer from the testerreveal feature package.
 */
package com.talrinex.internal;

import com.talrinex.encore.features.testerreveal.TesterRevealRequest$$serializer;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TesterRevealRequestSerializers {
    @NotNull
    public final KSerializer<TesterRevealRequest> serializer() {
        return TesterRevealRequest$$serializer.INSTANCE;
    }
}
