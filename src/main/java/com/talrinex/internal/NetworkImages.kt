/*
 * Loads remote images for Compose. downloadBitmap fetches bytes over HTTP and decodes a
 * downsampled bitmap using calculateInSampleSize, and it blocks, so it must run off the main
 * thread. NetworkImage keeps a per-URL state seeded from BitmapCache and starts a BitmapLoadTask
 * whenever the URL changes. It then draws the placeholder, the error painter or the bitmap with a
 * fade-in.
 */
package com.talrinex.internal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

// Largest power-of-two sample size that keeps both halved dimensions at or above 1024 px.
internal fun calculateInSampleSize(options: BitmapFactory.Options): Int {
    val width = options.outWidth
    val height = options.outHeight
    var sample = 1
    if (width > 1024 || height > 1024) {
        val halfWidth = width / 2
        val halfHeight = height / 2
        // Example: 4000x3000 gives halves 2000x1500. Sample 1 passes and doubles to 2, then 1000
        // fails the check, so the result is 2 and the image decodes at 2000x1500. Unless both
        // sides are at least 2048, the result stays 1.
        while (halfWidth / sample >= 1024 && halfHeight / sample >= 1024) {
            sample *= 2
        }
    }
    return sample
}

internal fun downloadBitmap(url: String): Bitmap? {
    val connection = (URL(url).openConnection() as HttpURLConnection).apply {
        connectTimeout = 10_000
        readTimeout = 10_000
        instanceFollowRedirects = true
    }
    try {
        // Non-2xx responses yield null. Connection and read errors propagate as exceptions after
        // the finally block disconnects.
        val code = connection.responseCode
        if (code !in 200..299) return null
        val bytes = connection.inputStream.use { it.readBytes() }
        // The first pass only reads the dimensions, so the sample size is known before the full
        // decode allocates pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        options.inSampleSize = calculateInSampleSize(options)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    } finally {
        connection.disconnect()
    }
}

@Composable
internal fun NetworkImage(
    url: String?,
    contentDescription: String?,
    modifier: Modifier,
    contentScale: ContentScale,
    placeholder: Painter?,
    errorPainter: Painter?
) {
    // Without a URL nothing is loaded, and only the placeholder is drawn if there is one.
    if (url == null) {
        placeholder?.let {
            Image(
                painter = it,
                contentDescription = contentDescription,
                modifier = modifier,
                contentScale = contentScale
            )
        }
        return
    }

    // Keyed on url, so a new URL resets the state; a cached bitmap shows at once without waiting
    // for the load.
    val state = remember(url) {
        mutableStateOf<UiState>(
            BitmapCache.getCachedBitmap(url)?.let {
                UiState.Success(it)
            } ?: UiState.Empty
        )
    }

    LaunchedEffect(url) {
        BitmapLoadTask(state, url)()
    }

    val crossfadeDuration = 300
    // If the state is already Success on first composition, the animation starts at 1, so cached
    // images do not fade in.
    val alpha by animateFloatAsState(
        targetValue = if (state.value is UiState.Success) 1f else 0f,
        animationSpec = tween(crossfadeDuration),
        label = "crossfade"
    )

    when (val current = state.value) {
        is UiState.Success -> {
            Image(
                painter = BitmapPainter(current.bitmap.asImageBitmap()),
                contentDescription = contentDescription,
                modifier = modifier,
                contentScale = contentScale,
                alpha = alpha
            )
        }
        is UiState.Error -> {
            // The Error and Empty states draw without the fade alpha, and any other state draws
            // nothing.
            errorPainter?.let {
                Image(
                    painter = it,
                    contentDescription = contentDescription,
                    modifier = modifier,
                    contentScale = contentScale
                )
            }
        }
        is UiState.Empty -> {
            placeholder?.let {
                Image(
                    painter = it,
                    contentDescription = contentDescription,
                    modifier = modifier,
                    contentScale = contentScale
                )
            }
        }
        else -> {}
    }
}
