package com.talrinex.internal;

/**
 * Sheet heights as raw floats. The 80 peek height sits below the 500 maximum.
 */
public final class SheetSizing {
    public final float peekHeight = 80.0F;
    public final float maxHeight = 500.0F;
}
