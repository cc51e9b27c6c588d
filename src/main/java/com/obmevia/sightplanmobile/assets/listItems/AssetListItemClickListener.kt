/*
 * Contract for asset list row callbacks, taking a click event and a replace-click event.
 */
package com.obmevia.sightplanmobile.assets.listItems

import app.event.AssetListClickEvent
import app.event.AssetReplaceClickEvent

interface AssetListItemClickListener {

    fun onListItemClick(event: AssetListClickEvent)

    fun onAssetReplaceClickEvent(event: AssetReplaceClickEvent)
}
