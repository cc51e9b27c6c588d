/*
 * Callback that receives the LocationFound result of an asset id duplicate check.
 */
package com.obmevia.sightplanmobile.assets.fragments

import app.scan.LocationFound

interface AssetIdDuplicateCheckDelegate {
    fun onDuplicateCheckResult(result: LocationFound)
}
