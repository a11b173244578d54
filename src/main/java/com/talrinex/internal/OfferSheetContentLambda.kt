/*
 * Captures the header texts, accent colour and close callback in a composable lambda that renders
 * SheetHeader with them when invoked.
 */
package com.talrinex.internal

import androidx.compose.runtime.Composable

internal class OfferSheetContentLambda(
    private val title: String,
    private val accentTitle: String,
    private val subtitle: String,
    private val accentTitleColor: Long,
    private val onClose: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SheetHeader(title, accentTitle, subtitle, accentTitleColor, onClose)
    }
}
