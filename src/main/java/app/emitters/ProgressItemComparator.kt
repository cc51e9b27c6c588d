/*
 * Orders items by c descending, falling back to compareIds on a when either item or its c is null.
 */
package app.emitters

import app.tasks.AssetItem

object ProgressItemComparator : (AssetItem?, AssetItem?) -> Int {
    override fun invoke(first: AssetItem?, second: AssetItem?): Int {
        if (first?.c == null || second?.c == null) {
            return com.facebook.imageutils.UiHelpers.compareIds(first?.a, second?.a)
        }
        return -(first.c!!).compareTo(second.c!!)
    }
}
