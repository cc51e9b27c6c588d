/*
 * Immutable pair of an asset document id and a location id whose hand-written equality and hashing
 * cover both fields, so equal pairs work as map or set keys.
 */
package app.scan

class GetSingleAssetListItemRequestValues(
    val assetDocId: String,
    val locationId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetSingleAssetListItemRequestValues) return false

        if (assetDocId != other.assetDocId) return false
        if (locationId != other.locationId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = assetDocId.hashCode()
        result = 31 * result + locationId.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetSingleAssetListItemRequestValues(assetDocId=$assetDocId, locationId=$locationId)"
    }
}
