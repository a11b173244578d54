package com.talrinex.encore.core.canonical.user

import kotlinx.serialization.Serializable

/**
 * Attributes of the current user, sent with offer requests. Every field is optional; [custom]
 * holds free-form key/value pairs.
 */
@Serializable
data class UserAttributes(
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val phoneNumber: String? = null,
    val postalCode: String? = null,
    val city: String? = null,
    val state: String? = null,
    val countryCode: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val dateOfBirth: String? = null,
    val gender: String? = null,
    val language: String? = null,
    val subscriptionTier: String? = null,
    val monthsSubscribed: String? = null,
    val billingCycle: String? = null,
    val lastPaymentAmount: String? = null,
    val lastActiveDate: String? = null,
    val totalSessions: String? = null,
    val custom: Map<String, String> = emptyMap(),
) {
    /**
     * Returns these attributes updated with [other]: each non-null field of [other] wins, and the
     * custom maps are merged with [other]'s entries winning.
     */
    fun mergedWith(other: UserAttributes): UserAttributes = UserAttributes(
        email = other.email ?: email,
        firstName = other.firstName ?: firstName,
        lastName = other.lastName ?: lastName,
        phoneNumber = other.phoneNumber ?: phoneNumber,
        postalCode = other.postalCode ?: postalCode,
        city = other.city ?: city,
        state = other.state ?: state,
        countryCode = other.countryCode ?: countryCode,
        latitude = other.latitude ?: latitude,
        longitude = other.longitude ?: longitude,
        dateOfBirth = other.dateOfBirth ?: dateOfBirth,
        gender = other.gender ?: gender,
        language = other.language ?: language,
        subscriptionTier = other.subscriptionTier ?: subscriptionTier,
        monthsSubscribed = other.monthsSubscribed ?: monthsSubscribed,
        billingCycle = other.billingCycle ?: billingCycle,
        lastPaymentAmount = other.lastPaymentAmount ?: lastPaymentAmount,
        lastActiveDate = other.lastActiveDate ?: lastActiveDate,
        totalSessions = other.totalSessions ?: totalSessions,
        custom = custom + other.custom,
    )
}
