package cache

import okhttp3.CacheControl
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/**
 * Computes the lazy values of a [CacheEntry] from its stored headers: index 0 the cache control,
 * index 1 the media type of the Content-Type header (null when absent or malformed).
 */
class CacheEntryLazyInitializer(private val owner: CacheEntry, private val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (index) {
            0 -> CacheControl.parse(owner.headers)
            else -> owner.headers["Content-Type"]?.toMediaTypeOrNull()
        }
    }
}
