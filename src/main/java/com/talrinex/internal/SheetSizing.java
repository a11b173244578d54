package com.talrinex.internal;

/**
 * Sheet heights as raw floats. The 80 peek height sits below the 500 maximum.
 */
public final class SheetSizing {
    public final float peekHeight = 80.0F;
    public final float maxHeight = 500.0F;

    /** Offset at which the sheet rests: just above its content, never above the container top. */
    public float restingOffset(float containerHeight, float contentHeight) {
        return Math.max(0.0F, containerHeight - contentHeight);
    }
}
