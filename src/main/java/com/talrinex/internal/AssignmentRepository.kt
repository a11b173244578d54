/*
 * Reads and writes the one stored NCL assignment in PreferenceStorage under a fixed key, using
 * NclAssignment's serializer for both directions.
 */
package com.talrinex.internal

internal class AssignmentRepository(private val storage: PreferenceStorage) {

    companion object {
        private const val ASSIGNMENT_KEY = "com.encore.experiment.ncl.assignment"
    }

    fun getAssignment(): NclAssignment? = storage.readValue(ASSIGNMENT_KEY, NclAssignment.serializer())

    fun saveAssignment(assignment: NclAssignment) {
        storage.writeValue(ASSIGNMENT_KEY, assignment, NclAssignment.serializer())
    }
}
