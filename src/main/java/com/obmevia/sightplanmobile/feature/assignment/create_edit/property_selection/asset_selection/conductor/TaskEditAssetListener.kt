package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.conductor

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

/**
 * This [TaskEditAssetListener] interface is for notifying that the selected asset
 * has been updated and proper data binding may be done.
 */
interface TaskEditAssetListener {


	/**
	 * The interface function used for notifying that
	 * the selected asset has been updated.
	 */
	fun taskEditAssetUpdated(assetId: String?, asset: SPSlimAsset?)
}
