/*
 * Analytics event whose properties are rebuilt on every read from the cohort name and assignment
 * version, with the experiment fixed to ncl.
 */
package com.talrinex.internal

/**
 * `sdk_experiment_exposure` — analytics event recording exposure to the
 * NCL experiment.
 */
class ExperimentExposureEvent(
    private val cohort: String,
    private val assignmentVersion: Int,
) : TrackedEvent {
    override val eventName: String = "sdk_experiment_exposure"

    override val properties: Map<String, Any?>
        get() = mapOf(
            "experiment" to "ncl",
            "cohort" to cohort,
            "assignment_version" to assignmentVersion,
        )
}
