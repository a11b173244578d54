package com.talrinex.internal

import android.content.Context
import com.talrinex.encore.core.canonical.user.UserAttributes
import java.util.UUID
import kotlinx.serialization.builtins.serializer

/**
 * Identity domain manager.
 * Handles user identity data: userId, appAccountId, attributes.
 */
internal class IdentityManager(
    private val repository: UserRepository
) {
    // In-memory cache of appAccountId
    @Volatile
    private var cachedAppAccountId: String? = null

    /**
     * Gets the current userId or generates and persists an anonymous one.
     * This method is idempotent - calling it multiple times returns the same userId.
     */
    val userId: String get() {
        // On first call this creates and persists an anonymous id.
        return repository.getOrCreateUserId()
    }

    /**
     * Gets the stored user attributes.
     */
    val userAttributes: UserAttributes get() {
        // Never returns null; missing stored attributes yield a default UserAttributes().
        return repository.storage.readValue("com.encore.userAttributes", UserAttributes.serializer())
            ?: UserAttributes()
    }

    /**
     * Gets the appAccountId.
     *
     * @return The appAccountId, or null if not yet initialized
     */
    val appAccountId: String? get() {
        // Return from memory cache if available
        cachedAppAccountId?.let { return it }

        // Load from storage and cache
        val accountId = repository.storage.readValue("com.encore.appAccountId", String.serializer())
        // Only a non-null value is cached, so until an id is stored every call re-reads storage.
        if (accountId != null) {
            cachedAppAccountId = accountId
        }
        return accountId
    }

    /**
     * Persists the given user attributes, replacing the stored ones.
     */
    fun saveUserAttributes(attributes: UserAttributes) {
        repository.storage.writeValue("com.encore.userAttributes", attributes, UserAttributes.serializer())
    }

    /**
     * Initializes the identity manager.
     * Ensures appAccountId is generated and persisted.
     */
    fun initialize(@Suppress("UNUSED_PARAMETER") context: Context) {
        // Check if we already have an appAccountId
        if (repository.storage.readValue("com.encore.appAccountId", String.serializer()) != null) {
            EncoreLog.debug("[Identity] Using persisted appAccountId")
        } else {
            // Generate new stable appAccountId
            val newAppAccountId = UUID.randomUUID().toString()
            // Generated only when none is stored, so later initialize calls keep the same id.
            repository.storage.writeValue("com.encore.appAccountId", newAppAccountId, String.serializer())

            EncoreLog.info("[Identity] Generated new appAccountId")
        }

        // Update memory cache with the final value
        cachedAppAccountId = repository.storage.readValue("com.encore.appAccountId", String.serializer())
    }

    /**
     * Changes the user to a new userId.
     *
     * @param userId The new userId to set
     * @param newAttributes Optional new user attributes
     * @return true if user was changed, false if already the same user
     */
    fun changeUser(userId: String, newAttributes: UserAttributes?): Boolean {
        // If no id is stored yet, this read itself creates and persists an anonymous id, which
        // saveUser then overwrites.
        val oldUserId = repository.getOrCreateUserId()

        val changed = oldUserId != userId
        if (changed) {
            EncoreLog.debug("[USER] User changed '$oldUserId' → '$userId'")
        }

        // Saved even when unchanged, so calling with the same id still replaces attributes when
        // they are non-null.
        repository.saveUser(
            currentUserId = oldUserId,
            newUserId = userId,
            attributes = newAttributes
        )

        return changed
    }

    /**
     * Resets to anonymous user.
     *
     * @return The newly generated anonymous userId
     */
    fun resetToAnonymous(): String {
        // Must clear before getOrCreateUserId, otherwise the old stored id would be returned;
        // appAccountId is left untouched.
        repository.clearUser()
        val newUserId = repository.getOrCreateUserId()

        EncoreLog.debug("[USER] Reset to anonymous user: $newUserId")

        return newUserId
    }
}
