/*
 * Wraps the optional ncl experiment settings; the secondary constructor copies rolloutPct,
 * assignmentVersion and enabled from the generated response DTO when its ncl entry is present.
 */
package com.talrinex.encore.core.configuration.remote

import com.talrinex.encore.generated.PublisherSdkV1ConfigGet200ResponseExperiments
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExperimentConfiguration(
    val ncl: NCLExperiment? = null,
) {
    constructor(dto: PublisherSdkV1ConfigGet200ResponseExperiments) : this(
        ncl = dto.ncl?.let { NCLExperiment(it.rolloutPct, it.assignmentVersion, it.enabled) },
    )
}
