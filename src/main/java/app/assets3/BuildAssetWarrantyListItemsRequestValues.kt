/*
 * Request for warranty rows: an asset id, a nullable list of nullable warranties, and an optional
 * location id that defaults to null.
 */
package app.assets3

import com.obmevia.sightplanlib.model.asset.Warranty

data class BuildAssetWarrantyListItemsRequestValues(val assetId: String, val warranties: List<Warranty?>?, val locationId: String? = null)
