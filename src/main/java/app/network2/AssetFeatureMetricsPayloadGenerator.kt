package app.network2

import android.util.Base64

/**
 * Encodes ids and digests into text that is safe in file names and URLs; one shared instance
 * serves the image cache.
 */
class AssetFeatureMetricsPayloadGenerator {

    /** URL-safe Base64 of [bytes], without padding or line breaks. */
    fun encode(bytes: ByteArray): String =
        Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    companion object {
        @JvmField
        var instance: AssetFeatureMetricsPayloadGenerator? = null
    }
}
