package com.talrinex.internal

import com.talrinex.encore.core.canonical.user.UserAttributes
import java.util.UUID
import kotlinx.serialization.builtins.serializer

/**
 * Repository for user data persistence.
 * Manages userId and userAttributes in storage.
 */
internal class UserRepository(
    val storage: PreferenceStorage
) {

    /**
     * Gets the current userId or generates and persists an anonymous one.
     * This method is idempotent - calling it multiple times returns the same userId.
     */
    fun getOrCreateUserId(): String {
        // Same key as saveUser and clearUser; a stored id is returned unchanged, so a generated id
        // lasts until cleared.
        storage.readValue("com.encore.userId", String.serializer())?.let {
            return it
        }

        // Generate new anonymous userId
        val anonymousId = UUID.randomUUID().toString()
        // Persisted before returning so later calls read this id instead of generating another.
        storage.writeValue("com.encore.userId", anonymousId, String.serializer())
        EncoreLog.debug("[USER] Generated anonymous userId: $anonymousId")

        return anonymousId
    }

    /**
     * Saves new user information to preferences.
     */
    fun saveUser(
        @Suppress("UNUSED_PARAMETER") currentUserId: String,
        newUserId: String,
        attributes: UserAttributes?
    ) {
        // Null attributes leave any previously stored attributes in place rather than clearing
        // them.
        storage.writeValue("com.encore.userId", newUserId, String.serializer())
        if (attributes != null) {
            storage.writeValue("com.encore.userAttributes", attributes, UserAttributes.serializer())
        }
    }

    /**
     * Clears user data (sets to anonymous).
     */
    fun clearUser() {
        // The next getOrCreateUserId call after this generates a fresh anonymous UUID.
        storage.removeValue("com.encore.userId")
        storage.removeValue("com.encore.userAttributes")
    }
}
