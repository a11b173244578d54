package com.talrinex.internal

import kotlinx.serialization.Serializable

/**
 * NCL cohort assignment.
 */
@Serializable
data class NclAssignment(
    val cohort: String,
    val assignmentVersion: Int
)
