/*
 * Builds the row model for one slim asset. It resolves a condition choice from the asset's
 * selection template, a short place name, an image request, and status and permission flags, then
 * packs them into an AssetListItem. The image request is either an asset type icon or a remote
 * thumbnail with a cache key. Several fields require a non-null locationId and a status tag with a
 * state, since `!!` throws otherwise.
 */
package app.asset.view

import android.net.Uri
import app.scaling.ScaleType
import app.media2.AppDate
import app.remotefetch.AssetImageRequest
import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.attachment.AttachmentVariant
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate

class SlimAssetToAssetListItemTransformer(

    private val spAssetPropertiesFetcher: SpAssetPropertiesFetcher,

    private val spAssetPermissionPropertiesFetcher: SpAssetPermissionPropertiesFetcher,

    private val spAssetThumbnailImageParamsFetcher: SpAssetThumbnailImageParamsFetcher,

    private val spAssetStatusIconFetcher: SpAssetStatusIconFetcher

) {

    fun toAssetListItem(slimAsset: SPSlimAsset): AssetListItem{

        // Condition text and both colours come from the choice matched by selectionChoiceId. If
        // there is no template id, or the model is not a SPSelectionTemplate, all three are null.
        val selectionChoice = slimAsset.selectionTemplateId?.let {
            ModelProvider.modelForId(it) as? SPSelectionTemplate
        }?.getChoice(slimAsset.selectionChoiceId)

        val shortPlaceName = spAssetPropertiesFetcher.getShortPlaceName(
            slimAsset.placeId
        )

        // asset type icon when the asset has no image, its thumbnail otherwise
        val thumbnailFetcher = spAssetThumbnailImageParamsFetcher
        // The icon branch is taken only when there is no display attachment and imageCount is
        // zero. It also requires assetTypesDocId, because of `!!`.
        val imageParams = if (slimAsset.attachmentIdForDisplay == null && slimAsset.imageCount == 0) {
            // The icon table comes from the asset's location and is null when that model is not a
            // SPLocation.
            val iconTableId = (thumbnailFetcher.syncModelRepository.findModelById(slimAsset.locationId!!) as? SPLocation)?.iconTableId

            val assetTypeBase = thumbnailFetcher.assetTypeRepository.getAssetTypeForIdSpecific(
                slimAsset.getApplicableAssetTypeId() ?: "",
                slimAsset.assetTypesDocId!!
            )

            ImageRequestBuilder().apply {
                icon(assetTypeBase?.iconId, iconTableId)
                scaleType = ScaleType.FIT_CENTER
            }
        } else {
            // Example: asset id "a1" gives baseUrl + "api/v2/attachment/a1/image_variant/" + the
            // variant's string form + "?index=0", so the first image is always requested.
            val uri = Uri.parse(
                thumbnailFetcher.spAttachmentUriBuilder.client.baseUrl() + "api/v2/attachment/" + slimAsset.id +
                    "/image_variant/" + AttachmentVariant.THUMBNAIL + "?index=" + 0
            )
            // The key is built from the display attachment id when one exists, and otherwise from
            // the asset's doc id and modification date.
            val cacheKey = thumbnailFetcher.getThumbnailCacheKey(slimAsset)

            ImageRequestBuilder().apply {
                clearSource()
                imageRequest = AssetImageRequest(uri, cacheKey)
                scaleType = ScaleType.CENTER_CROP
            }
        }

        // timeDelta falls back to an empty string when parsing lastActivity yields null.
        // statusIsInactive is false when there is no tag or the transformer returns null, because
        // of `== true`. Both swipe flags and shouldViewDetails depend on the user's permissions at
        // the asset's location.
        return AssetListItem(
            id = slimAsset.id,
            name = slimAsset.name,
            placeName = shortPlaceName,
            conditionText = selectionChoice?.displayName(),
            conditionColor = selectionChoice?.color,
            conditionTextColor = selectionChoice?.textColor,
            timeDelta = AppDate.parseDate(slimAsset.lastActivity)?.shortTimeAgo() ?: "",
            imageParams = imageParams,
            statusIcon = slimAsset.statusTag?.let {
                // A missing status tag, or a tag the transformer maps to null, gives a null icon.
                spAssetStatusIconFetcher.assetStatusTagTransformer.transform(it)?.symbolResIdForList
            },
            statusIsInactive = slimAsset.statusTag?.let {
                spAssetPermissionPropertiesFetcher.assetStatusTagTransformer.transform(it)?.isInactiveState()
            } == true,
            shouldShowUnderSwipeAction = spAssetPermissionPropertiesFetcher.hasAssetStatusPermission(
                slimAsset.statusTag?.state!!, slimAsset.locationId!!
            ),
            shouldShowUnderSwipeAddID = SpAssetPermissionPropertiesFetcher.canChangeAssetStatus(
                slimAsset.statusTag?.state!!, slimAsset.assetId, slimAsset.locationId!!
            ),
            shouldViewDetails = spAssetPermissionPropertiesFetcher.activeUserSession.currentUser?.getCurrentPermissions(slimAsset.locationId!!)?.viewAssets ?: false,
            parentId = slimAsset.parentId,
            assetId = slimAsset.assetId,
            locationId = slimAsset.locationId!!
        )
    }
}
