/*
 * Tests how ExperimentAssigner picks the ncl cohort. The user is not enrolled when there is no
 * appAccountId, config, experiments block or ncl entry, or when the experiment is disabled.
 * Otherwise the cohort follows the rollout, is stored with its version, and is kept until the
 * version changes. The remote config is set directly here, not fetched.
 */
package com.talrinex.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talrinex.internal.ExperimentCohort.CONTROL
import com.talrinex.internal.ExperimentCohort.NOT_ENROLLED
import com.talrinex.internal.ExperimentCohort.TREATMENT
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExperimentRulesTest {
    @Test fun cohortFollowsRolloutAndIsKeptUntilTheAssignmentVersionChanges() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val storage = PreferenceStorage(app, JsonFactory.createJson())
        val identity = IdentityManager(UserRepository(storage))
        val remote = RemoteConfigManager(RemoteConfigRepository(ApiClient("http://127.0.0.1:9", emptyMap(), JsonFactory.createJson()), storage))
        val assigner = ExperimentAssigner(AssignmentRepository(storage), identity, remote)
        fun cohort(ncl: NclExperiment?, withExperiments: Boolean = true): ExperimentCohort {
            // Each check replaces the whole remote configuration and then reads the assigner's
            // current answer.
            remote.config = RemoteConfiguration(experiments = if (withExperiments) ExperimentConfiguration(ncl) else null)
            return assigner.assignedCohort
        }

        assertEquals("no appAccountId", NOT_ENROLLED, cohort(NclExperiment(100, 1, true)))
        // Only after initialize does the identity have an appAccountId, so every later case gets
        // past that first gate.
        identity.initialize(app)
        remote.config = null
        assertEquals("no config", NOT_ENROLLED, assigner.assignedCohort)
        assertEquals("no experiments", NOT_ENROLLED, cohort(null, withExperiments = false))
        assertEquals("no ncl", NOT_ENROLLED, cohort(null))
        assertEquals("disabled", NOT_ENROLLED, cohort(NclExperiment(100, 1, false)))

        // A rollout of 0 gives CONTROL. Then a rollout of 100 at the same version 1 still gives
        // CONTROL, because the stored assignment wins over the new rollout.
        assertEquals(CONTROL, cohort(NclExperiment(0, 1, true)))
        assertEquals("same version reuses", CONTROL, cohort(NclExperiment(100, 1, true)))
        // Version 2 ignores the stored version 1 assignment and assigns again, this time
        // TREATMENT. A rollout of 0 at version 2 keeps it.
        assertEquals("new version reassigns", TREATMENT, cohort(NclExperiment(100, 2, true)))
        assertEquals("same version reuses", TREATMENT, cohort(NclExperiment(0, 2, true)))
        // The assignment is stored as the cohort's lowercase name together with the version it was
        // made under.
        assertEquals(NclAssignment("treatment", 2), AssignmentRepository(storage).getAssignment())
    }
}
