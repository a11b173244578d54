/*
 * Decodes three JSON keys, through kotlinx.serialization, into an Int rolloutPct, an Int
 * assignmentVersion and a Boolean enabled flag.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any of the three keys is absent.
 */
@Serializable
data class PublisherSdkV1ConfigGet200ResponseExperimentsNcl(
    @SerialName("rolloutPct")
    val rolloutPct: Int,
    @SerialName("assignmentVersion")
    val assignmentVersion: Int,
    @SerialName("enabled")
    val enabled: Boolean,
)
