/*
 * Exposes the kotlinx serializer for UserAttributes by returning the generated serializer's
 * INSTANCE field.
 */
package com.talrinex.encore.core.canonical.user;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class UserAttributesSerializers {
    @NotNull
    public final KSerializer<UserAttributes> serializer() {
        return UserAttributes.$serializer.INSTANCE;
    }
}
