package app.support2

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import java.io.Closeable
import sizing.Dimension
import sizing.FixedDimension
import sizing.ScaleMode

// sizing ext (coil's view request manager and empty-headers constant, which nothing here uses, are
// left to coil)

internal inline fun Dimension.toPixelSize(scale: ScaleMode): Int {
    // A non-fixed size becomes an extreme value: FIT gives Int.MAX_VALUE and FILL gives
    // Int.MIN_VALUE.
    return when (this) {
        is FixedDimension -> pixels
        else -> when (scale) {
            ScaleMode.FIT -> Int.MAX_VALUE
            ScaleMode.FILL -> Int.MIN_VALUE
        }
    }
}

/**
 * RGBA_F16 exists only from API 26, so older devices list ARGB_8888 alone.
 */
internal val SUPPORTED_CONFIGS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    arrayOf(
        Bitmap.Config.ARGB_8888,
        Bitmap.Config.RGBA_F16,
    )
} else {
    arrayOf(
        Bitmap.Config.ARGB_8888,
    )
}

/**
 * HARDWARE bitmaps also need API 26.
 */
internal val DEFAULT_CONFIG = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    Bitmap.Config.HARDWARE
} else {
    Bitmap.Config.ARGB_8888
}

internal inline fun Uri.isAndroidAssetUri(): Boolean {
    return scheme == "file" && pathSegments.firstOrNull() == "android_asset"
}

internal fun MimeTypeMap.getMimeTypeFromUrl(url: String?): String? {
    if (url.isNullOrBlank()) return null

    // The fragment is cut before the query, so a '?' inside the fragment is not taken as a query.
    // For example, "/a/B.PNG?x=1#y" becomes "png".
    return url.substringBefore('#') // Handle fragments.
        .substringBefore('?') // Handle query parameters.
        .substringAfterLast('/') // Get the last path segment.
        .substringAfterLast('.', missingDelimiterValue = "") // Get the file extension.
        .lowercase()
        .run(this::getMimeTypeFromExtension)
}

/** Close the [Closeable] ignoring any thrown exceptions. */
internal fun Closeable.closeQuietly() {
    // RuntimeExceptions are rethrown; only checked exceptions from close are swallowed.
    try {
        close()
    } catch (e: RuntimeException) {
        throw e
    } catch (_: Exception) {
        // Do nothing.
    }
}
