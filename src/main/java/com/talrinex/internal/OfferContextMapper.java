/*
 * Turns an optional UI values configuration into an OfferContext, filling each null value from
 * OfferContext.DEFAULT or from a fixed color.
 */
package com.talrinex.internal;

public abstract class OfferContextMapper {
    public static OfferContext toOfferContext(final UiValuesConfiguration values) {
        if (values == null) {
            // A null configuration returns DEFAULT itself rather than a new object.
            return OfferContext.DEFAULT;
        }
        final String appName = (values.appName != null) ? values.appName : OfferContext.DEFAULT.appName;
        // A custom headline wins over title, and DEFAULT is used only when both are null. For
        // example, customHeadline null and title "Go" gives "Go". The subtitle follows the same
        // rule.
        final String titleText = (values.customHeadline != null || values.title != null) ? ((values.customHeadline != null) ? values.customHeadline : values.title) : OfferContext.DEFAULT.titleText;
        final String subtitleText = (values.customSubheadline != null || values.subtitle != null) ? ((values.customSubheadline != null) ? values.customSubheadline : values.subtitle) : OfferContext.DEFAULT.subtitleText;
        final String accentTitleText = (values.accentTitle != null) ? values.accentTitle : OfferContext.DEFAULT.accentTitleText;
        // Both colors fall back to a literal hex string, not to DEFAULT's fields.
        final String accentColor = (values.accentColor != null) ? values.accentColor : "#5671FF";
        final String accentTitleColor = (values.accentTitleColor != null) ? values.accentTitleColor : "#5671FF";
        return new OfferContext(appName, titleText, subtitleText, accentTitleText, accentColor, accentTitleColor);
    }
}
