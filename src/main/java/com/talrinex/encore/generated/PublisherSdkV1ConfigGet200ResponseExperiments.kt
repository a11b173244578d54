package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Experiments slice of the config response; a missing ncl block decodes as null.
 */
@Serializable
data class PublisherSdkV1ConfigGet200ResponseExperiments(
    @SerialName("ncl")
    val ncl: PublisherSdkV1ConfigGet200ResponseExperimentsNcl? = null,
)
