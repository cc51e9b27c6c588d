/*
 * Describes a filter row for an asset type that has children, passing false and the child count up
 * to AssetTypePair and supplying its own hash and text form.
 */
package taskfilter2

data class ChildAssetTypeFilter(
    val childCount: Int,
    override val displayName: String,
    override val categoryId: String,
    override val icon: String,
    override val first: Boolean,
    override val last: Boolean,
    override val middle: Boolean
) : AssetTypePair(false, displayName, categoryId, icon, first, last, middle, childCount) {

    // Hashes the properties in display order, with the child count last
    override fun hashCode(): Int {
        // Uses the usual multiply-by-31 chain, so reordering these steps changes every hash; each
        // boolean adds 1 or 0.
        var result = displayName.hashCode()
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + (if (first) 1 else 0)
        result = 31 * result + (if (last) 1 else 0)
        result = 31 * result + (if (middle) 1 else 0)
        result = 31 * result + childCount.hashCode()
        return result
    }

    override fun toString(): String {
        return "CategoryFilterViewModel(displayName=$displayName, categoryId=$categoryId, icon=$icon, " +
            "first=$first, last=$last, middle=$middle, children=$childCount)"
    }
}
