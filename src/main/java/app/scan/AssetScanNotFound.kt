/*
 * Navigation destination carrying a single scan id; two instances are equal, and hash alike,
 * exactly when their assetScanId strings match.
 */
package app.scan

class AssetScanNotFound(
    val assetScanId: String
) : AssetNavDestination() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssetScanNotFound) return false

        if (assetScanId != other.assetScanId) return false

        return true
    }

    override fun hashCode(): Int {
        return assetScanId.hashCode()
    }

    override fun toString(): String {
        return "NotFound(assetScanId=$assetScanId)"
    }

}
