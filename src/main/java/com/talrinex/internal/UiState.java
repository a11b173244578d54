/*
 * Abstract base type for UI states, with no members; ErrorState extends it.
 */
package com.talrinex.internal;

public abstract class UiState {
}
