package com.talrinex.internal;

import com.talrinex.encore.core.configuration.remote.NativeEntitlement$$serializer;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

/**
 * Returns the shared EntitlementPayload serializer, so every call yields the same instance.
 */
public final class NativeEntitlementSerializers {
    @NotNull
    public final KSerializer<EntitlementPayload> serializer() {
        return NativeEntitlement$$serializer.INSTANCE;
    }
}
