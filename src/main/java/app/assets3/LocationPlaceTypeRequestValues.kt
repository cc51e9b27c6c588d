/*
 * Request for assets at a location, with an optional place id and a nullable subtype list;
 * toString uses the RequestValues label.
 */
package app.assets3

data class LocationPlaceTypeRequestValues(val locationId: String, val placeId: String?, val assetSubTypes: List<String?>?) {
    override fun toString() = "RequestValues(locationId=$locationId, placeId=$placeId, assetSubTypes=$assetSubTypes)"
}
