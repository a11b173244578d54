package com.talrinex.internal

import kotlinx.serialization.Serializable

/**
 * NCL experiment settings from remote config. All three fields are required.
 */
@Serializable
data class NclExperiment(
    val rolloutPct: Int,
    val assignmentVersion: Int,
    val enabled: Boolean,
)
