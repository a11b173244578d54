/*
 * Pairs a cohort string with an integer assignment version, serializable through
 * kotlinx.serialization.
 */
package com.talrinex.encore.features.experiments

import kotlinx.serialization.Serializable

@Serializable
internal data class NCLAssignment(
    val cohort: String,
    val assignmentVersion: Int,
)
