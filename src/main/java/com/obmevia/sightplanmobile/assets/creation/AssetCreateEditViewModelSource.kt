/*
 * Gives access to a shared AssetFormViewModel; CreateAssetActivity returns its AssetSubmitTask
 * here.
 */
package com.obmevia.sightplanmobile.assets.creation

import app.asset.AssetFormViewModel

interface AssetCreateEditViewModelSource {
    val sharedViewModel: AssetFormViewModel
}
