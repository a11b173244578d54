/*
 * Immutable serializable value holding a rollout percentage, an assignment version and an enabled
 * flag. The three-argument constructor builds it directly. The four-argument one is the
 * deserialization path: it takes a bitmask of the fields that were read and fails unless all three
 * were present. Equality and hashing cover all three fields, and Companion hands out the
 * serializer.
 */
package com.talrinex.internal;

import androidx.compose.runtime.internal.StabilityInferred;

import com.talrinex.encore.core.configuration.remote.NCLExperiment$$serializer;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@Serializable
@StabilityInferred(parameters = 1)
public final class NclExperiment {
    @NotNull
    public static final NclExperimentSerializers Companion = new NclExperimentSerializers();
    public final int rolloutPct;
    public final int assignmentVersion;
    public final boolean enabled;

    public NclExperiment(final int rolloutPct, final int assignmentVersion, final boolean enabled) {
        this.rolloutPct = rolloutPct;
        this.assignmentVersion = assignmentVersion;
        this.enabled = enabled;
    }

    public NclExperiment(final int seen1, final int rolloutPct, final int assignmentVersion, final boolean enabled) {
        // The low three bits of seen1 must all be set. For example, seen1 = 5 (binary 101) gives 5
        // & 7 = 5, not 7, so a missing-field exception is thrown before any field is assigned.
        if (7 != (seen1 & 0x7)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 7, NCLExperiment$$serializer.INSTANCE.getDescriptor());
        }
        this.rolloutPct = rolloutPct;
        this.assignmentVersion = assignmentVersion;
        this.enabled = enabled;
    }

    public final int getRolloutPct() {
        return this.rolloutPct;
    }

    public final int getAssignmentVersion() {
        return this.assignmentVersion;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public final String toString() {
        // The label reads NCLExperiment, not the Java class name.
        return "NCLExperiment(rolloutPct=" + this.rolloutPct + ", assignmentVersion=" + this.assignmentVersion + ", enabled=" + this.enabled + ")";
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.rolloutPct);
        // Folds the fields as (rolloutPct * 31 + assignmentVersion) * 31 + the enabled hash,
        // matching the fields compared in equals.
        result = (result * 31 + Integer.hashCode(this.assignmentVersion)) * 31 + Boolean.hashCode(this.enabled);
        return result;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NclExperiment)) {
            return false;
        }
        final NclExperiment nclExperiment = (NclExperiment) other;
        return this.rolloutPct == nclExperiment.rolloutPct && this.assignmentVersion == nclExperiment.assignmentVersion && this.enabled == nclExperiment.enabled;
    }
}
