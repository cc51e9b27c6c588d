/*
 * Pairs an image file with its location, asset-type, optional place and asset identifiers.
 */
package app.meltelix

import java.io.File

data class MelteLixImageData(val file: File, val locationId: String, val assetTypeId: String, val placeId:String?, val assetId:String?)
