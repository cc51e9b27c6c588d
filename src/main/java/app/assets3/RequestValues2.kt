package app.assets3

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

/** A search over assets already at hand: the typed query and the assets to match it against. */
data class RequestValues2(val query: String?, val assets: List<SPSlimAsset>)
