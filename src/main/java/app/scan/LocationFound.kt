/*
 * Scan result naming the location asset and the location that a code resolved to; equals and
 * hashCode both use only those two strings, so equal results hash alike.
 */
package app.scan

class LocationFound(val locationAssetId: String, val locationId: String) : AssetNavDestination() {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else other is LocationFound &&
                if (locationAssetId != other.locationAssetId) {
                    false
                } else locationId == other.locationId
    }

    override fun hashCode(): Int {
        return locationAssetId.hashCode() * 31 + locationId.hashCode()
    }

    override fun toString(): String {
        return "Found(locationAssetId=$locationAssetId, locationId=$locationId)"
    }
}
