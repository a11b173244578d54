/*
 * Holds rolloutPct, assignmentVersion and enabled for the ncl experiment; none of them has a
 * default value.
 */
package com.talrinex.encore.core.configuration.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NCLExperiment(
    val rolloutPct: Int,
    val assignmentVersion: Int,
    val enabled: Boolean,
)
