package com.talrinex.encore.generated

import kotlinx.serialization.Serializable

/**
 * Optional user attributes sent with an offers search request. Every field may be absent.
 */
@Serializable
data class PublisherSdkV1OffersSearchPostRequestAttributes(
    val email: kotlin.String? = null,
    val firstName: kotlin.String? = null,
    val lastName: kotlin.String? = null,
    val name: kotlin.String? = null,
    val phoneNumber: kotlin.String? = null,
    val address: kotlin.String? = null,
    val postalCode: kotlin.String? = null,
    val city: kotlin.String? = null,
    val state: kotlin.String? = null,
    val country: kotlin.String? = null,
    val countryCode: kotlin.String? = null,
    val latitude: kotlin.String? = null,
    val longitude: kotlin.String? = null,
    val dateOfBirth: kotlin.String? = null,
    val gender: kotlin.String? = null,
    val language: kotlin.String? = null,
    val subscriptionTier: kotlin.String? = null,
    val monthsSubscribed: kotlin.String? = null,
    val billingCycle: kotlin.String? = null,
    val lastPaymentAmount: kotlin.String? = null,
    val lastActiveDate: kotlin.String? = null,
    val totalSessions: kotlin.String? = null,
    val custom: kotlin.collections.Map<kotlin.String, kotlin.String>? = null,
)
