/*
 * Resolves a place type's icon to a Uri by checking the media cache first and, on a miss, adding
 * the type's attachment under its cache key and looking it up again.
 */
package com.obmevia.sightplanlib.model.classification

import android.net.Uri
import app.media2.MediaCache

class SPPlaceIconFetcher {
    companion object {
        private fun addToCache(placeType: SPClassificationType): Uri {
            // Returns Uri.EMPTY without touching the cache when the key or the attachment is
            // missing.
            val key = placeType.cacheKey ?: return Uri.EMPTY
            val blob = placeType.cblAttachment ?: return Uri.EMPTY
            MediaCache.addBlob(key, blob)
            return MediaCache.lookupUri(key) ?: Uri.EMPTY
        }

        @JvmStatic
        fun getIconUriForPlaceType(placeType: SPClassificationType?): Uri {
            if (placeType == null) {
                return Uri.EMPTY
            }

            val uri = MediaCache.lookupUri(placeType.cacheKey)
            return uri ?: addToCache(placeType)
        }
    }
}
