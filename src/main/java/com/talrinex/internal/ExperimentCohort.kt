package com.talrinex.internal

/**
 * Cohort of the NCL experiment. [cohortName] is the string stored with the assignment and sent as
 * the `cohort` of `sdk_experiment_exposure`.
 */
internal enum class ExperimentCohort(val cohortName: String) {
    TREATMENT("treatment"),
    CONTROL("control"),
    NOT_ENROLLED("not_enrolled"),
}
