/*
 * Forwards onDismiss and content unchanged to bottomSheetContainer and returns its result.
 */
package com.talrinex.internal

import androidx.compose.runtime.Composable

@Composable
private fun DismissibleContent(
    onDismiss: () -> Unit,
    content: @Composable (() -> Unit),
) = bottomSheetContainer(onDismiss, content)
