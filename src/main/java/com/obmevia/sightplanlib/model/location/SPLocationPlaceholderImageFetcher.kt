/*
 * Returns a URI for a location image by reading MediaCache first and copying the image attachment
 * into the cache on a miss.
 */
package com.obmevia.sightplanlib.model.location

import android.net.Uri
import app.media2.MediaCache
import com.couchbase.lite.p

class SPLocationPlaceholderImageFetcher {

    companion object {

        /**
         * Stores the attachment under the image's cache key and reads the URI back; an image
         * without an attachment yields null.
         */
        private fun addToCache(placeholder: SPLocationImage): Uri? {
            val key = placeholder.cacheKey ?: return null
            val cblAttachment: p = placeholder.cblAttachment ?: return null

            MediaCache.addBlob(key, cblAttachment)
            return MediaCache.lookupUri(key)
        }

        fun getIconUriForPlaceholder(placeholder: SPLocationImage?): Uri? {
            if (placeholder == null) return null

            val uri = MediaCache.lookupUri(placeholder.cacheKey)
            if (uri != null) return uri

            return addToCache(placeholder)
        }
    }
}
