/*
 * Exposes the kotlinx serializer for IAPEntitlement through the generated serializer's INSTANCE.
 */
package com.talrinex.internal;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class IapEntitlementSerializers {
    @NotNull
    public final KSerializer<IAPEntitlement> serializer() {
        return IAPEntitlement$$serializer.INSTANCE;
    }
}
