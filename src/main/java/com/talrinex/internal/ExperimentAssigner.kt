/*
 * Picks the NCL experiment cohort for the current account. Each read of assignedCohort needs an
 * account id and an enabled config. It then reuses a matching stored assignment, or hashes the
 * account into a bucket and stores the result.
 */
package com.talrinex.internal

import java.security.MessageDigest

internal class ExperimentAssigner(
    private val repository: AssignmentRepository,
    private val identityManager: IdentityManager,
    private val remoteConfig: RemoteConfigManager,
) {
    companion object {
        // Bucket 0..99 from the first 8 bytes of SHA-256("appAccountId:version"),
        // read as an unsigned big-endian number.
        fun computeBucket(assignmentVersion: Int, appAccountId: String): Int {
            // The version is part of the input, so a new assignmentVersion reshuffles which
            // accounts land in which bucket.
            val input = "$appAccountId:$assignmentVersion"
            val hash = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
            // The and 0xFF masks each byte to 0..255; without it a negative byte would sign-extend
            // and overwrite the higher bits.
            val prefix = hash.take(8).fold(0L) { acc, byte -> (acc shl 8) or (byte.toLong() and 0xFF) }
            // A prefix with its top bit set is negative as a Long, so a plain % could yield a
            // negative bucket.
            return java.lang.Long.remainderUnsigned(prefix, 100L).toInt()
        }
    }

    val assignedCohort: ExperimentCohort
        get() = runCatching { resolveCohort() }.getOrElse {
            EncoreLog.warn("[Experiment] getCohort failed — treating as not enrolled")
            ExperimentCohort.NOT_ENROLLED
        }

    private fun resolveCohort(): ExperimentCohort {
        val appAccountId = identityManager.appAccountId ?: run {
            EncoreLog.info("[Experiment] NOT_ENROLLED — no appAccountId (IdentityManager not yet initialized)")
            return ExperimentCohort.NOT_ENROLLED
        }

        val ncl = remoteConfig.config?.experiments?.ncl ?: run {
            EncoreLog.info("[Experiment] NOT_ENROLLED — no NCL config (remote config missing experiments.ncl)")
            return ExperimentCohort.NOT_ENROLLED
        }

        if (!ncl.enabled) {
            EncoreLog.info("[Experiment] NOT_ENROLLED — NCL disabled in remote config (version=${ncl.assignmentVersion})")
            return ExperimentCohort.NOT_ENROLLED
        }

        val cached = repository.getAssignment()
        // A stored assignment is reused only when its version matches; otherwise the account is
        // rehashed and the new cohort saved.
        if (cached != null && cached.assignmentVersion == ncl.assignmentVersion) {
            EncoreLog.info("[Experiment] Using cached cohort=${cached.cohort} version=${cached.assignmentVersion}")
            return ExperimentCohort.entries.firstOrNull { it.cohortName == cached.cohort }
                ?: ExperimentCohort.NOT_ENROLLED
        }

        val bucket = computeBucket(ncl.assignmentVersion, appAccountId)
        // With rolloutPct 25, buckets 0 to 24 get TREATMENT and 25 to 99 CONTROL; 0 puts everyone
        // in CONTROL.
        val assigned = if (bucket < ncl.rolloutPct) ExperimentCohort.TREATMENT else ExperimentCohort.CONTROL
        repository.saveAssignment(NclAssignment(assigned.cohortName, ncl.assignmentVersion))
        EncoreLog.info(
            "[Experiment] Assigned NCL cohort=${assigned.cohortName} version=${ncl.assignmentVersion} rolloutPct=${ncl.rolloutPct} bucket=$bucket aaidPrefix=${appAccountId.take(8)}",
        )
        return assigned
    }
}
