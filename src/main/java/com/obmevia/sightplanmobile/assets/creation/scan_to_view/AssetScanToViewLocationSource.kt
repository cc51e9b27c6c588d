/*
 * Host activities supply the location ID sent with each scan lookup.
 */
package com.obmevia.sightplanmobile.assets.creation.scan_to_view

interface AssetScanToViewLocationSource {

    fun getLocation(): String

}
