/*
 * A cached page: its assets by id and the revision they came from.
 */
package app.assets.filter

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

data class LocationAssetCacheItem(val revisionId : String, val assets : Map<String, SPSlimAsset>)
