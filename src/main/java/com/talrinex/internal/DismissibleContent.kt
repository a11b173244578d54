package com.talrinex.internal

import androidx.compose.runtime.Composable

/**
 * Passes both arguments unchanged and in the same order to bottomSheetContainer.
 */
@Composable
private fun DismissibleContentRecomposer(
    onDismiss: () -> Unit,
    content: @Composable (() -> Unit),
) = bottomSheetContainer(onDismiss, content)
