/*
 * Builds a table from LogLevel ordinals to fixed case numbers, 1 for DEBUG up to 5 for NONE, for
 * switching on a level by ordinal.
 */
package com.talrinex.internal;

import com.talrinex.encore.core.infrastructure.logging.LogLevel;

public abstract class LogLevelMapping {
    public static final int[] caseByOrdinal;

    static {
        // Each lookup has its own try, so a constant absent at run time raises NoSuchFieldError
        // and leaves only its slot at the default 0, instead of failing class initialization.
        int[] mapping = new int[LogLevel.values().length];
        try {
            mapping[LogLevel.DEBUG.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[LogLevel.INFO.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[LogLevel.WARN.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[LogLevel.ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[LogLevel.NONE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        caseByOrdinal = mapping;
    }
}
