/*
 * Limits total cache size in kilobytes; bitmaps under 1024 bytes count as zero.
 */
package com.talrinex.internal

import android.graphics.Bitmap
import android.util.LruCache

class BitmapLruCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {

    public override fun sizeOf(key: String, bitmap: Bitmap): Int {
        return bitmap.byteCount / 1024
    }
}
