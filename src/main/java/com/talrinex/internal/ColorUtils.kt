package com.talrinex.internal

import androidx.compose.ui.graphics.Color

/**
 * Convert hex color string to Compose Color with default fallback.
 *
 * @param default Fallback color if parsing fails (required)
 * @return Parsed Compose Color or the default
 *
 * Supports:
 * - #RRGGBB (6 hex chars + alpha FF)
 * - #AARRGGBB (8 hex chars)
 * - With or without leading #
 */
fun String.toComposeColor(default: Color): Color {
    return try {
        val hex = removePrefix("#")
        // Other lengths, such as three-digit shorthand, return the default.
        val colorLong = when (hex.length) {
            // Six digits get an opaque alpha: "336699" becomes 0xFF336699.
            6 -> "FF$hex".toLong(16)
            8 -> hex.toLong(16)
            else -> return default
        }
        Color(colorLong)
    } catch (e: Exception) {
        default
    }
}
