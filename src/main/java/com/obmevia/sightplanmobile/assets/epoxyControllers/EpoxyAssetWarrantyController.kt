/*
 * Turns a list of warranty row items into Epoxy models, one model per item, picked by the item's
 * concrete type: header, detail row, file attachment or empty placeholder. setData replaces the
 * whole list and asks for a rebuild, and buildModels then walks the list in order, so list order
 * becomes row order. Header rows send clicks to the header listener and file rows to the model
 * click listener, both given to the constructor. The other builders only map item fields onto
 * model setters.
 */
package com.obmevia.sightplanmobile.assets.epoxyControllers

import app.asset.view.AssetWarrantyDetailItem
import app.asset.view.AssetWarrantyEmptyItem
import app.asset.view.AssetWarrantyFileItem
import app.asset.view.AssetWarrantyHeaderItem
import app.asset.view.AssetWarrantyItem2
import app.assignment.files.FileListItem
import app.buildinfo.SwipeAction
import com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy.AnnotatedFileAttachmentListItemModel_ as FileAttachmentListItemModel
import app.epoxy.rows.MaterialTwoLineViewModel
import app.status.AnnotatedEmptyListModel
import app.subtask.epoxy.HeaderItemData
import app.subtask.epoxy.HeaderRowModel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.OnModelClickListener
import com.obmevia.sightplanlib.model.asset.AssetDetail
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy.AnnotatedFileAttachmentListItem
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.HeaderClickListener

class EpoxyAssetWarrantyController(
    private val headerClickListener: HeaderClickListener,
    private val modelClickListener: OnModelClickListener<FileAttachmentListItemModel, AnnotatedFileAttachmentListItem>
): EpoxyController(){

    lateinit var asset: AssetDetail

    /**
     * Starts empty, so the build requested from init adds no rows until setData supplies items.
     */
    private var epoxyModels: List<AssetWarrantyItem2> = emptyList()

    init {
        requestModelBuild()
    }

    /**
     * Replaces the previous items rather than appending to them, then schedules a fresh
     * buildModels pass.
     */
    fun setData(models: List<AssetWarrantyItem2>){
        epoxyModels = models
        requestModelBuild()
    }

    override fun buildModels() {
        epoxyModels.forEach {
            // The when has no else branch, so an item of any other AssetWarrantyItem2 subtype adds
            // no row.
            when(it) {
                is AssetWarrantyDetailItem -> add(buildDetailItem(it))
                is AssetWarrantyFileItem -> add(buildFileItem(it))
                is AssetWarrantyHeaderItem -> add(buildHeader(it))
                is AssetWarrantyEmptyItem -> add(buildEmptyListItem(it))
            }
        }
    }

    private fun buildHeader(headerItem: AssetWarrantyHeaderItem): HeaderRowModel {
        return HeaderRowModel(
            HeaderItemData(
                headerItem.id.hashCode(),
                headerItem.header,
                collapsible = true,
                textColorId = headerItem.textColorId,
                backgroundColorId = headerItem.backgroundColorId,
                endClickImageRes = -1,
                secondEndClickImageRes = -1,
                isInkCollection = false,
                clickOnlyEndImages = false
            ),
            headerClickListener = headerClickListener
        )
    }

    private fun buildEmptyListItem(emptyListItem: AssetWarrantyEmptyItem): AnnotatedEmptyListModel {
        return AnnotatedEmptyListModel().apply {
            // The id is fixed, so each build is expected to hold at most one empty item.
            setModelId("empty-warranty-list")
            imageOne_Int = R.drawable.ic_account_balance_wallet_24dp
            setHeaderText(R.string.asset_warranty_empty_item_hash_code)
            clearSubheaderText()
        }
    }

    private fun buildDetailItem(detailItem: AssetWarrantyDetailItem): MaterialTwoLineViewModel {
        return MaterialTwoLineViewModel().apply {
            // The row id comes from the detail item's own id text, so detail ids need to be
            // distinct within one build.
            setIdFromText(detailItem.id)
            setHeaderText(detailItem.header)
            setMainText(detailItem.detail)
            mainTextWrap = true
            // Description rows are shown in regular weight, and every other detail value is shown
            // in bold.
            mainTextBold(!detailItem.isDescription)
            shouldHideAllImages = true
        }
    }

    private fun buildFileItem(warrantyFileItem: AssetWarrantyFileItem): FileAttachmentListItemModel {
        val fileItem = warrantyFileItem.fileItem
        return FileAttachmentListItemModel().apply {
            // The transfer document id keys the row, which keeps a file's row stable across
            // rebuilds while that id stays the same.
            id(fileItem.transferDocId)
            backingFileListItem(fileItem)
            fileName(fileItem.displayName)
            underswipeActions(addUnderswipeActions(fileItem.canEditFiles, fileItem))
            attachmentParams(fileItem.iconParams)
            fileStatus(fileItem.transferState)
            // Highlighting is driven by the same transfer state as the status display.
            highlightedState(fileItem.transferState)
            // Taps on file rows go to the listener passed into the constructor.
            listener(modelClickListener)
        }
    }

    // Warranty files offer no underswipe actions, whatever the file permissions.
    private fun addUnderswipeActions(
        canManageFiles: Boolean,
        file: FileListItem
    ): List<SwipeAction> {
        return if (canManageFiles) emptyList() else emptyList()
    }
}
