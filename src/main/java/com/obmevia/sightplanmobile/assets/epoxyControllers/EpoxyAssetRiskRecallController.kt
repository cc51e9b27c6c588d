/*
 * Turns a list of asset risk and recall items into Epoxy rows. setData replaces the list and
 * requests a rebuild. buildModels then maps each recognised item type, in order, to one row, and
 * unmatched types add nothing. Risk values, descriptions and links become multiline rows, and
 * section headers become header rows wired to headerClickListener. The error and loading item
 * types produce the empty risk and empty recall placeholders.
 */
package com.obmevia.sightplanmobile.assets.epoxyControllers

import app.asset.view.AssetListErrorItem
import app.asset.view.AssetListItemBase
import app.asset.view.AssetListLoadingItem
import app.asset.view.DescriptionModel
import app.asset.view.ItemValueModel
import app.asset.view.LinkInfoModel
import app.asset.view.SectionHeaderWithIconModel
import com.airbnb.epoxy.EpoxyController
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.HeaderClickListener
import app.subtask.epoxy.EmptyRecallViewModel
import app.subtask.epoxy.EmptyRiskViewModel
import app.subtask.epoxy.HeaderItemData
import app.subtask.epoxy.HeaderRowModel
import app.subtask.epoxy.MaterialMultilineViewModel

class EpoxyAssetRiskRecallController(
    private val headerClickListener: HeaderClickListener
) : EpoxyController() {

    private var epoxyModels: List<AssetListItemBase> = listOf()

    /**
     * This runs after epoxyModels is initialised, so the first build sees the empty list and adds
     * no rows.
     */
    init {
        requestModelBuild()
    }

    override fun buildModels() {
        epoxyModels.forEach {
            when (it) {
                is ItemValueModel -> add(buildRiskMultilineListItem(it))
                is AssetListErrorItem -> add(buildEmptyRiskListItem(it))
                is AssetListLoadingItem -> add(buildEmptyRecallListItem(it))
                is SectionHeaderWithIconModel -> add(headerRow(it))
                is DescriptionModel -> add(buildDescriptionRiskListItem(it))
                is LinkInfoModel -> add(buildLinkMultilineListItem(it))
            }
        }
    }

    private fun buildDescriptionRiskListItem(descriptionItem: DescriptionModel) =
        MaterialMultilineViewModel().apply {
            // The description name is the row id. The description text goes into the header slot,
            // and the main text is hidden.
            id(descriptionItem.descriptionName)
            headerText_StringAttributeData.setValue(descriptionItem.descriptionText)
            shouldHideText_Boolean = true
        }

    private fun buildEmptyRecallListItem(recallListEmptyItem: AssetListLoadingItem): EmptyRecallViewModel =
        EmptyRecallViewModel().apply {
            assignDefaultId()
            headerRecallIcon_StringAttributeData.setValue("\uD83D\uDC4D")
            headerRecallText_StringAttributeData.setValue(R.string.asset_detail_recall_empty_header)
            subheaderRecallText_StringAttributeData.setValue(R.string.asset_detail_recall_empty_description)
            // The three values are set, as addTo checks.
            attributesSet.set(0, 3)
        }

    private fun buildEmptyRiskListItem(riskListEmptyItem: AssetListErrorItem): EmptyRiskViewModel =
        EmptyRiskViewModel().apply {
            assignDefaultId()
            headerRiskIcon_StringAttributeData.setValue("\uD83D\uDC4D")
            subheaderRiskText_StringAttributeData.setValue(R.string.asset_detail_risk_empty_description)
            // The range marks two positions, matching the icon and subheader set above. Unlike the
            // recall row, no header text is set.
            attributesSet.set(0, 2)
        }

    private fun buildLinkMultilineListItem(linkInfoItem: LinkInfoModel) =
        MaterialMultilineViewModel().apply {
            // The link name is both the row id and the header, so two links with the same name
            // share an id.
            id(linkInfoItem.linkName)
            headerText_StringAttributeData.setValue(linkInfoItem.linkName)
            mainTextLink_StringAttributeData.setValue(linkInfoItem.linkValue)
        }

    /**
     * indexOfFirst compares by identity, so the position is that of this exact object. Example:
     * two items named Voltage at positions 2 and 5 get the ids (Voltage, 2) and (Voltage, 5).
     */
    private fun buildRiskMultilineListItem(itemValueModel: ItemValueModel) = MaterialMultilineViewModel().apply {
        // The item name and the item's position form the row id, so duplicate names get distinct ids.
        id(itemValueModel.itemName, epoxyModels.indexOfFirst { it === itemValueModel }.toLong())
        headerText_StringAttributeData.setValue(itemValueModel.itemName)
        mainText_StringAttributeData.setValue(itemValueModel.itemValue)
    }

    /**
     * The id comes from the header text's hashCode, so equal header texts share an id. Only the
     * text and colours vary between headers.
     */
    private fun headerRow(headerItem: SectionHeaderWithIconModel): HeaderRowModel =
        HeaderRowModel(
            HeaderItemData(
                headerItem.header.hashCode(),
                headerItem.header,
                true,
                headerItem.textColor,
                headerItem.headerColor,
                -1,
                -1,
                false,
                false
            ),
            headerClickListener
        )

    /**
     * Replaces the displayed items and rebuilds the epoxy models.
     */
    fun setData(models: List<AssetListItemBase>) {
        this.epoxyModels = models
        requestModelBuild()
    }
}
