package com.talrinex.internal;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

/**
 * Returns the shared NativeEntitlement serializer, so every call yields the same instance.
 */
public final class NativeEntitlementSerializers {
    @NotNull
    public final KSerializer<NativeEntitlement> serializer() {
        return NativeEntitlement$$serializer.INSTANCE;
    }
}
