package app.remotefetch

import android.net.Uri

/**
 * An image fetched from [source] and cached under [cacheKey].
 */
class AssetImageRequest(
    @JvmField val source: Uri,
    @JvmField val cacheKey: String
)
