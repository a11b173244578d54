/*
 * Holds shared Compose sizing constants: spacings and sizes as dp values stored as raw floats,
 * font sizes as sp TextUnits packed into longs, and one color packed into a long.
 */
package com.talrinex.internal;

import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class UiDimens {
    /**
     * Dp is an inline value class, so each field holds the bare float. Callers must read it as dp,
     * not pixels.
     */
    public static final float screenPadding = Dp.constructor_impl(20);
    public static final float smallGap = Dp.constructor_impl(12);
    public static final float buttonHeight = Dp.constructor_impl(46);
    public static final float borderWidth = Dp.constructor_impl(5);
    public static final float sheetCornerRadius = Dp.constructor_impl(20);
    public static final float mediumGap = Dp.constructor_impl(16);
    public static final float avatarSize = Dp.constructor_impl(50);
    public static final float spacingSmall = Dp.constructor_impl(8);
    /**
     * getSp packs the number and its sp unit into a single long, so read it as a TextUnit, not as
     * a plain number.
     */
    public static final long captionFontSize = TextUnitKt.getSp(15);
    public static final long titleFontSize = TextUnitKt.getSp(24);
    public static final long bodyFontSize = TextUnitKt.getSp(17);
    public static final long labelFontSize = TextUnitKt.getSp(17);
    public static final long footnoteFontSize = TextUnitKt.getSp(15);
    public static final long headlineFontSize = TextUnitKt.getSp(18);
    public static final float pageDotSize = Dp.constructor_impl(8);
    public static final float pageDotSpacing = Dp.constructor_impl(8);
    /**
     * The argument is an ARGB value. The stored long is Compose's packed Color, not that same
     * number.
     */
    public static final long inactiveDotColor = ColorKt.Color(4291478736L);

    /**
     * Only the page-dot fields and the inactive color have getters; the other constants are read
     * directly as fields.
     */
    public static float getPageDotSize() {
        return pageDotSize;
    }

    public static float getPageDotSpacing() {
        return pageDotSpacing;
    }

    public static long getInactiveDotColor() {
        return inactiveDotColor;
    }
}
