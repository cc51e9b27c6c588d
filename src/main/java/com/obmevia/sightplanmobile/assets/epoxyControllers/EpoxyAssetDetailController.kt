/*
 * Turns a list of asset detail items into Epoxy rows for an asset's detail screen. setData stores
 * the items and requests a rebuild. buildModels then walks them in order and maps each recognised
 * item type to one row built by a private helper, adding nothing for any other type. The photo row
 * also builds status and condition pills: their text views carry string tags and send clicks to
 * this controller's onClick, which calls the matching callback. The mutable context must be
 * non-null when photo and tag rows are built and when the serial photo icon is tapped; the colour
 * helper only skips theming when it is null.
 */
package com.obmevia.sightplanmobile.assets.epoxyControllers

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import app.asset.view.AssetDetailTitleModel
import app.asset.view.AssetItemBase
import app.asset.view.AssetListActionModel
import app.asset.view.AssetListItemModel
import app.asset.view.AssetListItemWrapper
import app.asset.view.AssetSerialPhotosItem
import app.asset.view.AssetTypeItem
import app.asset.view.AssetWarrantyItem
import app.asset.view.ItemWrapper
import app.asset.view.MakeStringModel
import app.asset.view.ModelStringModel
import app.asset.view.PhotosAssetModel
import app.asset.view.PlaceModel
import app.asset.view.SectionHeaderModel
import app.asset.view.TagListItem
import app.asset.view.TitleItem
import button.ButtonWrapper
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.assets.AssetDetailListItemClickListener
import com.obmevia.sightplanmobile.assets.listItems.AssetListItemClickListener
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.HeaderClickListener
import com.obmevia.sightplanmobile.feature.assignment.task_list.epoxy.TaskListRowEpoxyModelClickListener
import app.files2.ListenerRegistry
import com.obmevia.sightplanmobile.sharedui.sharedDetails.AnnotatedDetailDescriptionViewModel
import com.obmevia.sightplanmobile.sharedui.sharedDetails.AnnotatedDetailImageDescriptionViewModel
import app.epoxy.rows.MaterialTwoLineViewModel
import imagepager.ImagePagerAdapterData
import imagepager.ImagePagerAdapterPreviewData
import imageutil.ImageUtils
import app.mediapreview.AssetImagePreviewData
import app.mediapreview.MediaPreviewType
import app.remotefetch.ImageRequestBuilder
import app.remotefetch.SlimRemoteFetchParams
import app.scaling.ScaleType
import app.status.StatusButtons
import app.click.SwitchClickListener
import app.subtask.epoxy.HeaderItemData
import app.subtask.epoxy.HeaderRowModel
import ui.tags.model.AnnotatedTagsModel
import app.listeners.TaskListRowModel
import app.viewmodel.ImageData
import java.util.Locale

/**
 * The constructor callbacks are used in different places. statusTagClickListener and
 * conditionClickListener are called from onClick. headerClickListener, listItemClickListener and
 * taskListRowEpoxyModelClickListener are handed to the rows that are built.
 * detailListItemClickListener is called from addSubAssetRowClick in the companion.
 */
class EpoxyAssetDetailController(
    var context: Context?,
    private val headerClickListener: HeaderClickListener,
    private val statusTagClickListener: () -> Unit,
    private val conditionClickListener: () -> Unit,
    private val listItemClickListener: AssetListItemClickListener,
    private val detailListItemClickListener: AssetDetailListItemClickListener,
    private val taskListRowEpoxyModelClickListener: TaskListRowEpoxyModelClickListener
) : EpoxyController(), View.OnClickListener {

    /**
     * Starts empty, so a build that runs before setData adds no rows. It is replaced only through
     * setData and read only by buildModels.
     */
    private var epoxyModels: List<AssetItemBase> = listOf()

    override fun buildModels() {
        epoxyModels.forEach {
            // This is a when statement with no else, so an item whose type matches no branch is
            // skipped. If one item type extends another, the first matching branch wins.
            when (it) {
                is AssetTypeItem -> add(typeRow(it))
                is ModelStringModel -> add(modelRow(it))
                is MakeStringModel -> add(makeRow(it))
                is PlaceModel -> add(placeRow(it))
                is PhotosAssetModel -> add(photoRow(it))
                is TagListItem -> add(tagRow(it))
                is SectionHeaderModel -> add(headerRow(it))
                is AssetListItemWrapper -> add(assetRow(it))
                is TitleItem -> add(AssetDetailTitleModel(it.title))
                is AssetSerialPhotosItem -> add(serialRow(it))
                is ItemWrapper -> add(getTaskRow(it))
                is AssetWarrantyItem -> add(addSubAssetRow())
            }
        }
    }

    /**
     * The row takes no data from the item and uses a fixed id, so every AssetWarrantyItem in the
     * list yields the same row with the same id.
     */
    private fun addSubAssetRow(): AssetListActionModel {
        return AssetListActionModel().apply {
            id("asset-detail-add-sub-asset")
            clickListener = SwitchClickListener(this@EpoxyAssetDetailController, 12)
        }
    }

    private fun assetRow(assetListItem: AssetListItemWrapper): AssetListItemModel {
        // The inner asset list item is wrapped unchanged, and taps go straight to
        // listItemClickListener.
        return AssetListItemModel(assetListItem.assetListItem).apply { clickListener = listItemClickListener }
    }

    /**
     * Builds preview data for one ImageData. It adds a single fetch param from its full-screen
     * remote url and cache key, and always uses the plural pager label.
     */
    private fun getAssetImageMelteLixPreviewData(photoListItem: ImageData): AssetImagePreviewData {
        val remoteFetchParams = arrayListOf<android.os.Parcelable>()
        val numberOfObjectsAlt = AppAccess.getAppContext().getString(R.string.media_pager_image_plural)
        photoListItem.fullScreenImageParams.run {
            remoteFetchParams.add(SlimRemoteFetchParams(remoteUrl, cacheKey))
        }
        return AssetImagePreviewData(numberOfObjectsAlt, remoteFetchParams)
    }

    private fun getAssetImagePreviewData(photoListItem: PhotosAssetModel): AssetImagePreviewData {
        val remoteFetchParams = arrayListOf<android.os.Parcelable>()
        // Parent photos are left out here, as the pager in photoRow leaves them out, so indices
        // match.
        val photos = photoListItem.photos.filter { it.isParentPhoto.not() }
        // The label is picked from the filtered count. Example: three photos with one parent leave
        // 2 params and the plural label. One non-parent photo gives the singular label. If every
        // photo is a parent, there are 0 params and the label is singular, because 0 > 1 is false.
        val numberOfObjectsAlt = if (photos.size > 1) {
            AppAccess.getAppContext().getString(R.string.media_pager_image_plural)
        } else {
            AppAccess.getAppContext().getString(R.string.media_pager_image_singular)
        }
        photos.forEach {
            it.fullScreenImageParams.run {
                remoteFetchParams.add(SlimRemoteFetchParams(remoteUrl, cacheKey))
            }
        }
        return AssetImagePreviewData(numberOfObjectsAlt, remoteFetchParams)
    }

    /**
     * The row's task has its swipe actions emptied before the row is added (no underswipe on the
     * asset detail). The item's id can be null.
     */
    private fun getTaskRow(assetDetailListItem: ItemWrapper) =
        TaskListRowModel(assetDetailListItem.item, taskListRowEpoxyModelClickListener).also { taskRowModel ->
            taskRowModel.task.actions.clear()
            taskRowModel.id(assetDetailListItem.item.id)
        }

    /**
     * The row id comes from the header text's hashCode, so two sections with the same text get the
     * same id. All other HeaderItemData arguments besides text and colours are constants, so only
     * those vary between headers.
     */
    private fun headerRow(headerItem: SectionHeaderModel): HeaderRowModel =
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
     * Row to display header and make of asset.
     */
    private fun makeRow(makeListItem: MakeStringModel): MaterialTwoLineViewModel {
        // The icon is a bundled drawable addressed by an android.resource uri rather than a remote
        // url.
        val builder = ImageRequestBuilder()
        val placeImageUrl = R.drawable.ic_briefcase.toDrawableUri()
        builder.withImageSize()
        builder.apply {
            url = placeImageUrl
            placeHolderScaleType = ScaleType.CENTER_CROP
        }

        return MaterialTwoLineViewModel().apply {
            setIdFromText("makeRow")
            setHeaderTextRes(R.string.asset_detail_make)
            mainText(makeListItem.makeString)
            // Colours are applied before setMediumImage. This way the builder already carries the
            // theme colour filter when it is handed to the row.
            setColorsForMaterialTwoLineViewModel(builder, this)
            setMediumImage(builder)
        }
    }

    /**
     * Row to display header and model of asset.
     */
    private fun modelRow(modelListItem: ModelStringModel): MaterialTwoLineViewModel {
        // Uses the same icon and colouring as makeRow; only the id, the header string and the main
        // text differ.
        val builder = ImageRequestBuilder()
        val placeImageUrl = R.drawable.ic_briefcase.toDrawableUri()
        builder.withImageSize()
        builder.apply {
            url = placeImageUrl
            placeHolderScaleType = ScaleType.CENTER_CROP
        }

        return MaterialTwoLineViewModel().apply {
            setIdFromText("modelRow")
            setHeaderTextRes(R.string.asset_detail_model)
            mainText(modelListItem.modelString)
            setColorsForMaterialTwoLineViewModel(builder, this)
            setMediumImage(builder)
        }
    }

    /**
     * Returns the image model when the asset has any photos, and otherwise a description-only
     * model. Both carry the same list of status pills.
     */
    private fun photoRow(photoListItem: PhotosAssetModel): EpoxyModel<*> {
        // Add in condition and status pills
        val context = this.context!!
        val dashboardTaskList = photoListItem.asset
        val statusPillButtons = mutableListOf<ButtonWrapper>()
        // A status pill is added only when the asset has a status. Its background colours, text
        // colour and label all come from the status, and the label is upper-cased in the default
        // locale.
        dashboardTaskList.status?.run {
            val button = ImageUtils.createViewHolder(context)
            button.activeBackground.setColor(getActiveColor(context))
            button.trailingBackground.setColor(getColor(context))
            StatusButtons.styleButton(button, displayName().uppercase(Locale.getDefault()), context)
            val textColor = getTextColor(context)
            button.text.setTextColor(textColor)
            // onClick matches this tag to call statusTagClickListener.
            button.text.tag = "IS_STANDARD_BUTTON"
            statusPillButtons.add(button)
        }
        // The condition pill needs both a template id and a choice id; if either is null, no pill
        // is added.
        dashboardTaskList.selectionTemplateId?.let { templateId ->
            dashboardTaskList.selectionChoiceId?.let { choiceId ->
                val button = ImageUtils.createViewHolder(context)
                // If the template or choice is not found locally, no condition pill is added.
                val choice: SelectionChoice = SPSelectionTemplate.getById(templateId)?.getChoice(choiceId) ?: return@let
                button.trailingBackground.setColor(choice.color)
                StatusButtons.styleButton(button, choice.displayName(), context)
                val textColor = choice.textColor
                button.text.setTextColor(textColor)
                // onClick matches this tag to call conditionClickListener.
                button.text.tag = "IS_CONDITION_BUTTON"
                statusPillButtons.add(button)
            }
        }
        // The listener goes on the text view because that view carries the tag, so onClick
        // receives the tagged view.
        for (statusPillButton in statusPillButtons) {
            statusPillButton.text.setOnClickListener(this)
        }

        // Check to see if we have image data or not.
        if (photoListItem.photos.isEmpty().not()) {
            val viewPagerData = mutableListOf<ImagePagerAdapterData>()
            photoListItem.photos.filter { it.isParentPhoto.not() }.forEach {
                // Every pager page is given the same asset description.
                viewPagerData.add(ImagePagerAdapterData(it.params, dashboardTaskList.description, null))
            }
            return AnnotatedDetailImageDescriptionViewModel().apply {
                assignId("asset-detail-images")
                this.viewPagerData = viewPagerData
                statusTags = statusPillButtons
                viewPagerMediaPreviewData = ImagePagerAdapterPreviewData(false, getAssetImagePreviewData(photoListItem))
            }
        }

        // If there is no image, just display the description.
        return AnnotatedDetailDescriptionViewModel().apply {
            withStringId("asset-detail-description")
            descriptionText = dashboardTaskList.description
            statusTags = statusPillButtons
        }
    }

    /**
     * Row to display asset place and icon.
     */
    private fun placeRow(placeListItem: PlaceModel): MaterialTwoLineViewModel =
        MaterialTwoLineViewModel().apply {
            // Unlike the make and model rows, the icon builder comes with the item. The colour
            // filter is set on that same object each time the row is built.
            setIdFromText("placeRow")
            setHeaderTextRes(R.string.asset_detail_place)
            mainText(placeListItem.placeName)
            setColorsForMaterialTwoLineViewModel(placeListItem.placeIconParams, this)
            setMediumImage(placeListItem.placeIconParams)
        }

    private fun serialRow(photoListItem: AssetSerialPhotosItem): MaterialTwoLineViewModel {
        val builder = ImageRequestBuilder()
        val serialImageUrl = R.drawable.ic_num_24.toDrawableUri()
        builder.withImageSize()
        builder.apply {
            url = serialImageUrl
            placeHolderScaleType = ScaleType.CENTER_CROP
        }

        return MaterialTwoLineViewModel().apply {
            setIdFromText("serialRow")
            setHeaderTextRes(R.string.asset_detail_serial)
            mainText(photoListItem.serialNumber)
            // The photo action icon appears only when hasPhotos is true. A tap opens the serial
            // photos' preview at index 0.
            if (photoListItem.hasPhotos) {
                actionIconImage(R.drawable.ic_photo_grey)
                actionIconOnClick(View.OnClickListener {
                    // The controller is passed in explicitly so the companion handler can read its
                    // context and its private preview helper.
                    serialRowClick(this@EpoxyAssetDetailController, photoListItem, it)
                })
            }
            setColorsForMaterialTwoLineViewModel(builder, this)
            setMediumImage(builder)
        }
    }

    /**
     * With a null context nothing changes: no colour filter and no default text colours are set.
     * The filter receives the resource id that colorPrimary resolves to under AppTheme_Light, not
     * a colour value.
     */
    private fun setColorsForMaterialTwoLineViewModel(
        params: ImageRequestBuilder,
        materialTwoLineViewModel: MaterialTwoLineViewModel
    ) {
        context?.run {
            val wrapper = ContextThemeWrapper(this, R.style.AppTheme_Light)
            val defaultImageColor = TypedValue()
            wrapper.theme.resolveAttribute(R.attr.colorPrimary, defaultImageColor, true)
            params.setColorFilterResId(defaultImageColor.resourceId)
            materialTwoLineViewModel.setDefaultHeaderTextColor()
            materialTwoLineViewModel.setDefaultMainTextColor()
        }
    }

    /**
     * Row to display icon and status tag list of asset.
     */
    private fun tagRow(tagListItem: TagListItem): AnnotatedTagsModel {
        // The context is asserted non-null here to load the drawable. The later colour step uses a
        // null check instead.
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_tag_multiple)
        val builder = ImageRequestBuilder()
        // The icon is a locally loaded drawable rather than a uri.
        builder.localDrawable = drawable
        builder.placeHolderScaleType = ScaleType.CENTER_CROP
        return AnnotatedTagsModel().apply {
            assignId("tagRow")
            list_List = tagListItem.tagList
            // The list is supplied, as addTo checks.
            setFlags.set(1)
            // This is the same colorPrimary lookup as setColorsForMaterialTwoLineViewModel, done
            // inline. The default header and main text colour calls are not made for this row.
            this@EpoxyAssetDetailController.context?.run {
                val wrapper = ContextThemeWrapper(this, R.style.AppTheme_Light)
                val defaultImageColor = TypedValue()
                wrapper.theme.resolveAttribute(R.attr.colorPrimary, defaultImageColor, true)
                builder.setColorFilterResId(defaultImageColor.resourceId)
            }
            image_Params = builder
        }
    }

    /**
     * Row to display header and type of asset.
     */
    private fun typeRow(typeListItem: AssetTypeItem): MaterialTwoLineViewModel =
        MaterialTwoLineViewModel().apply {
            setIdFromText("typeRow")
            setHeaderTextRes(R.string.asset_detail_type)
            mainText(typeListItem.typeName)
            // The icon builder comes with the item, as in placeRow, and gets the theme filter set
            // on it.
            setColorsForMaterialTwoLineViewModel(typeListItem.typeIconParams, this)
            setMediumImage(typeListItem.typeIconParams)
        }

    override fun onClick(v: View?) {
        // Clicks are dispatched only on string tags. A null view, a missing tag, a non-string tag
        // or an unrecognised string does nothing. Example: the condition pill's text view carries
        // IS_CONDITION_BUTTON, so tapping it calls conditionClickListener.
        val tag = v?.tag ?: return

        val tagAsString = tag as? String ?: return
        when (tagAsString) {
            "IS_STANDARD_BUTTON" -> {
                statusTagClickListener()
            }
            "IS_CONDITION_BUTTON" -> {
                conditionClickListener()
            }
        }
    }

    /**
     * Replaces the displayed items and rebuilds the epoxy models.
     */
    fun setData(models: List<AssetItemBase>) {
        this.epoxyModels = models
        requestModelBuild()
    }

    companion object {
        /** The add-sub-asset row: handed to the detail list's click listener. */
        @JvmStatic
        fun addSubAssetRowClick(controller: EpoxyAssetDetailController, view: View?) {
            // The view argument is ignored; the call takes no arguments.
            controller.detailListItemClickListener.onItemClick()
        }

        /** The serial row's photo icon: opens the serial photos' preview at the first one. */
        @JvmStatic
        fun serialRowClick(controller: EpoxyAssetDetailController, photoListItem: AssetSerialPhotosItem, view: View?) {
            ListenerRegistry.startAssetImagePreview(
                controller.context!!,
                MediaPreviewType.IMAGE,
                controller.getAssetImageMelteLixPreviewData(photoListItem.photos),
                0
            )
        }
    }
}

/** The android.resource uri of this drawable resource in the app's package. */
private fun Int.toDrawableUri(): android.net.Uri =
    android.net.Uri.parse("android.resource://" + AppAccess.getAppContext().packageName + "/" + this)
