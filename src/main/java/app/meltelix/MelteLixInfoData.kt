/*
 * Holds serial number, model and make with location, asset-type and optional place and asset
 * identifiers.
 */
package app.meltelix

data class MelteLixInfoData(val serialNumber: String, val model: String, val make: String, val locationId: String, val assetTypeId: String, val placeId:String?, val assetId: String?)
