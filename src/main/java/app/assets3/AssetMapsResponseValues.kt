/*
 * Wraps a list of map file models as a response; toString prints it under the ResponseValues
 * label.
 */
package app.assets3

import com.couchbase.lite.x as AssetMapFileModel

data class AssetMapsResponseValues(val assetMaps: List<AssetMapFileModel>) {
    override fun toString() = "ResponseValues(assetMaps=$assetMaps)"
}
