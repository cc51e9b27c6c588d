/*
 * Holds the status tag transformer used to pick an asset's list status icon.
 */
package app.asset.view

import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer

class SpAssetStatusIconFetcher(  val assetStatusTagTransformer: SPAssetStatusTagTransformer
) {
}
