package app.emitters

import app.tasks.AssetItem

object ProgressItemComparator : (AssetItem?, AssetItem?) -> Int {
    override fun invoke(f: AssetItem?, f2: AssetItem?): Int {
        // If either item has no c, both are ranked by a instead.
        if (f?.c == null || f2?.c == null) {
            return com.facebook.imageutils.UiHelpers.compareIds(f?.a, f2?.a)
        }
        // Negated, so a larger c sorts first.
        return -(f.c!!).compareTo(f2.c!!)
    }
}
