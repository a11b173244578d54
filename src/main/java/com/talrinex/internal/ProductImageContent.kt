package com.talrinex.internal

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

/**
 * Stores the arguments for NetworkImage so the image can be built now and drawn later from
 * composable code. Invoking it passes every stored value unchanged, including the placeholder and
 * error painters.
 */
class ProductImageContent(
    private val url: String,
    private val contentDescription: String,
    private val modifier: Modifier,
    private val contentScale: ContentScale,
    private val placeholder: Painter,
    private val errorPainter: Painter
) {
    @Composable
    operator fun invoke() {
        NetworkImage(url, contentDescription, modifier, contentScale, placeholder, errorPainter)
    }
}
