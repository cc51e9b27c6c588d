/*
 * Static helpers with no shared state: one reduces query results to the first image name per
 * asset, keeping first-seen asset order, and one tests whether search characters appear in order,
 * ignoring case, within a string.
 */
package app.assets3

import com.couchbase.lite.k0
import com.couchbase.lite.m

class AssetMediaGrouper {
    companion object {
        fun groupMediaByAssetId(results: ArrayList<k0>): GroupedAssetsMedia {
            val groupedMedia = LinkedHashMap<String, List<String>>()
            for (result in results) {
                val assetId = result.g("assetDocId") ?: continue
                // Only assets that already have an image are skipped, so if an asset's first
                // result has no usable media, a later result for the same asset can still supply
                // one.
                if (groupedMedia.containsKey(assetId)) continue
                val media: m? = result.c("media")
                // Entries whose first media element is missing or not a String are skipped.
                val imageName = media?.firstOrNull() as? String ?: continue
                groupedMedia[assetId] = listOf(imageName)
            }
            return GroupedAssetsMedia(groupedMedia)
        }

        fun fuzzyMatch(stringToSearch: String, searchCharacters: String): Boolean {
            val searchLength = searchCharacters.length
            val lowerCaseWordLength = stringToSearch.length
            var matchLength = 0
            var i = 0
            // Walks stringToSearch once and advances i only on a case-insensitive match, so "pr"
            // matches "Pump Room" with p at index 0 and r at index 5.
            while (i < searchLength && matchLength < lowerCaseWordLength) {
                val letter = Character.toLowerCase(searchCharacters[i])
                if (letter == Character.toLowerCase(stringToSearch[matchLength])) {
                    i++
                }
                matchLength++
            }

            // True only when every search character was matched in order; an empty search is
            // always true.
            return i == searchLength
        }

    }
}
