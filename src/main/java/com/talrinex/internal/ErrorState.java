/*
 * Singleton UiState for the error case. Its equals accepts any ErrorState and its hashCode is a
 * constant, so all instances compare and hash alike.
 */
package com.talrinex.internal;

public final class ErrorState extends UiState {
    public static final ErrorState INSTANCE;

    public String toString() {
        return "Error";
    }

    public int hashCode() {
        return -675092834;
    }

    public boolean equals(Object o) {
        return this == o || o instanceof ErrorState;
    }

    static {
        INSTANCE = new ErrorState();
    }
}
