/*
 * Shows an asset's specs as text-only two-line rows, plus an empty-state row when the list holds a
 * footer item. setData replaces the items and requests a rebuild. buildModels maps spec rows and
 * footer items in list order and skips every other type.
 */
package com.obmevia.sightplanmobile.assets.epoxyControllers

import app.asset.view.AssetItemBase
import app.asset.view.AssetListFooterItem
import app.asset.view.SpecRowItem
import com.airbnb.epoxy.EpoxyController
import com.obmevia.sightplanlib.model.asset.AssetDetail
import com.obmevia.sightplanmobile.R
import app.epoxy.rows.MaterialTwoLineViewModel
import app.status.AnnotatedEmptyListModel

class EpoxyAssetSpecsController : EpoxyController() {
    private var epoxyModels: List<AssetItemBase> = listOf()

    lateinit var asset: AssetDetail

    override fun buildModels() {
        epoxyModels.forEach {
            when (it) {
                is SpecRowItem -> add(buildSpecListItem(it))
                is AssetListFooterItem -> add(buildEmptyListItem(it))
            }
        }
    }

    private fun buildEmptyListItem(emptyListItem: AssetListFooterItem) = AnnotatedEmptyListModel().apply {
        // Uses a fixed id with a header and no subheader, so a list holding two footer items
        // yields two rows with the same id.
        setModelId("empty-spec-list")
        imageOne_Int = R.drawable.ic_weld
        setHeaderText(R.string.asset_specs_empty_header)
        clearSubheaderText()
    }

    private fun buildSpecListItem(specItem: SpecRowItem) = MaterialTwoLineViewModel().apply {
        // The spec name is the row id, so two specs with the same name share an id.
        setIdFromText(specItem.specName)
        shouldHideAllImages = true // Only show text in the card
        setHeaderText(specItem.specName)
        setMainText(specItem.specValue)
    }

    /**
     * Replaces the displayed items and rebuilds the epoxy models.
     */
    fun setData(models: List<AssetItemBase>) {
        this.epoxyModels = models
        requestModelBuild()
    }

    /**
     * This is declared after epoxyModels, so that property is already initialised when this first
     * build request runs, and the first build adds nothing.
     */
    init {
        requestModelBuild()
    }
}
