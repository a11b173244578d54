/*
 * Holds the experiment part of remote config as optional NCL settings; the secondary constructor
 * copies them from the generated API response, leaving ncl null when absent.
 */
package com.talrinex.internal

import com.talrinex.encore.generated.PublisherSdkV1ConfigGet200ResponseExperiments
import kotlinx.serialization.Serializable

@Serializable
data class ExperimentConfiguration(
    val ncl: NclExperiment? = null,
) {
    constructor(dto: PublisherSdkV1ConfigGet200ResponseExperiments) : this(
        ncl = dto.ncl?.let {
            NclExperiment(
                rolloutPct = it.rolloutPct,
                assignmentVersion = it.assignmentVersion,
                enabled = it.enabled,
            )
        },
    )
}
