/*
 * Carries the id of the location whose assets are observed; equality and hash follow that id
 * alone, so requests for one location are interchangeable.
 */
package app.assets3

class LocationAssetsRequest(val locationId: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is LocationAssetsRequest) return false;

        if (locationId != other.locationId) return false;

        return true;
    }

    override fun hashCode(): Int {
        return locationId.hashCode();
    }

    override fun toString(): String {
        return StringBuilder("RequestValues(locationId=").append(locationId)
            .append(")").toString();
    }
}
