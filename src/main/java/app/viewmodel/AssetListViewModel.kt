/*
 * Builds list rows and detail rows for asset screens and sends asset status changes to the server.
 * toAssetListItem maps a slim asset through its transformer. For a full asset it builds the row
 * itself from the selection choice, the thumbnail or type icon, the last-modified age, the first
 * status tag and the current user's permissions at the asset's location. buildDetailRows calls
 * toAssetListItem for each child asset. updateAssetStatus reads the shared displayModel, fetches
 * the asset and chains the update. On success it stores the results in asset and statusTagHelper;
 * on failure, or when offline, it posts a string resource on errorMessage.
 */
package app.viewmodel

import android.net.Uri
import android.preference.PreferenceManager
import androidx.lifecycle.MutableLiveData
import app.asset.images.AssetImageListBuilder
import app.asset.view.AssetDetailFetchers
import app.asset.view.AssetListItem
import app.asset.view.AssetListItemWrapper
import app.asset.view.SlimAssetToAssetListItemTransformer
import app.asset.view.SpAssetPermissionPropertiesFetcher
import app.assets2.SlimAssetResolver
import app.events.DisposableViewModel
import app.scaling.ScaleType as ImageScaleType
import app.media2.AppDate
import app.network.NetworkMonitor
import app.network2.AssetFeatureMetricsPayloadGenerator
import app.remotefetch.AssetImageRequest
import app.remotefetch.ImageRequestBuilder
import app.tasklist.ComplexityMode
import app.tasks.AssetItem
import app.tasks.list.TaskRowBuilder
import app.timetracking.ChainedMapperFunction
import com.couchbase.lite.k0
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.AssetMediaUrl
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.AssetUpdateRequest
import com.obmevia.sightplanlib.model.asset.SPAsset
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTag
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer
import com.obmevia.sightplanlib.model.asset.SPAssetType
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.status.helpers.AssetStatusTagHelper
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.network.service.AssetApiService
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings

/**
 * Holds the collaborators for row building and status updates; the status-update subscription is
 * kept in compositeDisposable, inherited from DisposableViewModel.
 */
class AssetListViewModel(val repository: AssetImageListBuilder, val assetTypeNameHelper: AssetTypeNameHelper,
                         val assetTypeRepository: AssetTypeRepositoryImpl, val transformerSlimAssetToAssetListItem: SlimAssetToAssetListItemTransformer,
                         val transformerFullAssetToAssetListItem: AssetDetailFetchers, val statusTagTransformer: SPAssetStatusTagTransformer,
                         val slimAssetQueryTransformer: SlimAssetResolver, val assetApiService: AssetApiService,
                         val assetFeatureMetricsPayloadGenerator: AssetFeatureMetricsPayloadGenerator) : DisposableViewModel() {

    /** The asset detail's rows (AssetDetailObserver 0 renders them). */
    val assets = MutableLiveData<app.asset.view.AssetDetailViewStateData>()
    /**
     * String resource id of an error to show. Both failure paths of updateAssetStatus post
     * R.string.err_fetch_asset, and postValue lets that happen off the main thread.
     */
    val errorMessage = MutableLiveData<Int>()

    /** The shown asset's detail snapshot (SourceEmitter kind 16 builds it from the fetched asset). */
    var displayModel: AssetDetailDisplayModel? = null
    /**
     * Replaced by the asset carried in a successful status update's response; otherwise it keeps
     * whatever was last assigned to this public var.
     */
    var asset = null as SPAsset?
    var statusTagHelper = null as AssetStatusTagHelper?

    var isBusy = false

    /** Sent in AssetFeatureMetricsPayload with condition updates (AssetDetailFragment sets it from its args). */
    var featureMetricsFlag = false

    /**
     * Any type other than SPSlimAsset or SPFullAsset, null included, throws IllegalStateException.
     * A full asset needs a non-null id and locationId, or a !! below throws NullPointerException.
     */
    fun toAssetListItem(asset: SPAsset?): AssetListItemWrapper {

        val item = when (asset) {
            is SPSlimAsset -> {
                transformerSlimAssetToAssetListItem.toAssetListItem(asset)
            }
            is SPFullAsset -> {
                val fetchers = transformerFullAssetToAssetListItem

                // With no template id, or a model that is not an SPSelectionTemplate, tp is null;
                // the row then has no choice name, color or text color.
                val tp = asset.selectionTemplateId?.let {
                    ModelProvider.modelForId(it) as? SPSelectionTemplate
                }
                val sc = tp?.getChoice(asset.selectionChoiceId)

                val shortName = fetchers.spAssetPropertiesFetcher.getShortPlaceName(asset.place)

                val thumbnailFetcher = fetchers.spAssetThumbnailImageParamsFetcher
                val imageParams: ImageRequestBuilder
                // A null media list and an empty one both take the icon branch below.
                if (!asset.mediaUrls.isNullOrEmpty()) {
                    // The first sorted media file supplies the thumbnail.
                    val mediaUrl: AssetMediaUrl = asset.sortedMediaUrls[0]
                    val thumbnailUrl = mediaUrl.thumbnailUrl
                    // A blank thumbnail URL still yields a request, built with Uri.EMPTY and the
                    // asset's own cache key.
                    val uri: Uri = if (!thumbnailUrl.isNullOrBlank()) Uri.parse(thumbnailUrl) else Uri.EMPTY
                    val imageKey = thumbnailFetcher.getThumbnailCacheKey(asset)
                    imageParams = ImageRequestBuilder()
                    val request = AssetImageRequest(uri, imageKey)
                    imageParams.reset()
                    imageParams.request = request
                    imageParams.scaleType = ImageScaleType.PHOTO
                } else {
                    // Without media the icon of the asset type is shown.
                    // The asset types collection that applies to the asset's location.
                    val rootLocationId = thumbnailFetcher.assetTypesCollectionIdRetriever.resolveAssetTypesId(asset.locationId!!)
                    val applicableAssetTypeId = asset.applicableAssetTypeId
                    // With no applicable type the builder stays empty: no icon is requested and no
                    // scale type is set here.
                    if (applicableAssetTypeId == null) {
                        imageParams = ImageRequestBuilder()
                    } else {
                        // A type missing from the repository, or a location that is not loaded,
                        // passes a null icon id or icon table id to withIcon.
                        val assetType: SPAssetType? = thumbnailFetcher.assetTypeRepository.getAssetTypeForIdSpecific(applicableAssetTypeId, rootLocationId)
                        val location = ModelProvider.modelForId(asset.locationId) as? SPLocation
                        val iconTableId = location?.iconTableId
                        imageParams = ImageRequestBuilder()
                        imageParams.withIcon(assetType?.iconId, iconTableId)
                        imageParams.scaleType = ImageScaleType.ICON
                    }
                }

                // A missing or unparsable date gives an empty string instead of a relative age.
                val dateString = AppDate.parseDate(asset.lastModifiedDate)?.shortTimeAgo() ?: ""

                // Only the first status tag decides the list symbol. A null tag list, or a tag the
                // transformer maps to null, leaves tagRes null.
                val tagRes = asset.tagStatus?.get(0)?.let {
                    fetchers.spAssetStatusIconFetcher.assetStatusTagTransformer.transform(it)?.symbolResIdForList
                }

                val permissionFetcher = fetchers.spAssetPermissionPropertiesFetcher
                // Inactive is read from the same first tag; any null along the way counts as
                // active (false).
                val inactive = asset.tagStatus?.get(0)?.let {
                    permissionFetcher.assetStatusTagTransformer.transform(it)?.isInactiveState()
                } ?: false

                // Both permission checks need a first tag with a non-null state and a location id.
                // Without that state neither is granted; without the location id the !! throws.
                val changeStatus = asset.tagStatus?.firstOrNull()?.state?.let { permissionFetcher.hasAssetStatusPermission(it, asset.locationId!!) } ?: false
                val updateStatus = asset.tagStatus?.firstOrNull()?.state?.let { SpAssetPermissionPropertiesFetcher.canChangeAssetStatus(it, asset.assetIds?.client?.id, asset.locationId!!) } ?: false
                // With no signed-in user, or no permissions for this location, canViewAssets is
                // false.
                val currentPermissions = permissionFetcher.activeUserSession.currentUser?.getCurrentPermissions(asset.locationId!!)
                val canViewAssets = currentPermissions != null && currentPermissions.viewAssets

                // The selection choice supplies the display name, color and text color; all three
                // are null when no choice was found.
                AssetListItem(asset.id!!, asset.name, shortName, sc?.displayName(), sc?.color, sc?.textColor, dateString, imageParams, tagRes, inactive, changeStatus, updateStatus, canViewAssets, asset.parentId, asset.assetIds?.client?.id, asset.locationId!!)
            }
            else -> {
                throw IllegalStateException("Trying to create asset list item for type that doesn't exist")
            }
        }
        // Both branches end in the same wrapper, so callers get one type for slim and full assets.
        return AssetListItemWrapper(item)
    }

    /**
     * The asset detail tab's rows for a display model (ResultDispatcher 3 posts them on [assets]):
     * the name, its photos (or description) with the status pills, type, make, model, serial number,
     * place and tags, then its child assets and the add-sub-asset row (top-level assets, users who
     * may edit). Other empty parts give no row; the rows are those the detail's controller renders.
     */
    fun buildDetailRows(model: AssetDetailDisplayModel): app.asset.view.AssetDetailViewStateData {
        val rows = ArrayList<app.asset.view.AssetItemBase>()
        rows.add(app.asset.view.TitleItem(model.name))
        // Without photos the controller's photo row shows the description and the status pills.
        rows.add(app.asset.view.PhotosAssetModel(model.mediaData, model))
        // A subtype takes precedence over the type, so when assetSubType is set the base type's
        // name is never looked up.
        val typeId = model.assetSubType ?: model.assetType
        val typeName = typeId?.let { assetTypeNameHelper.getAssetTypeName(it, model.locationId) }
        // A null type id, or a name that comes back null or empty, adds no type row.
        if (!typeName.isNullOrEmpty()) {
            rows.add(app.asset.view.AssetTypeItem(android.text.SpannableStringBuilder(typeName), ImageRequestBuilder()))
        }
        // The make, model and serial number rows each need a non-null, non-empty string; for
        // example, make "" adds nothing.
        model.make?.takeIf { it.isNotEmpty() }?.let { rows.add(app.asset.view.MakeStringModel(it)) }
        model.model?.takeIf { it.isNotEmpty() }?.let { rows.add(app.asset.view.ModelStringModel(it)) }
        model.serialNumber?.takeIf { it.isNotEmpty() }?.let {
            // The serial photos are the media of purpose "serial" (ImageData.isParentPhoto); its
            // row opens the first.
            val serialPhoto = model.mediaData.firstOrNull { photo -> photo.isParentPhoto }
            // If no serial photo exists, the row gets false and an ImageData built from an empty
            // ImageRequestBuilder and Uri.EMPTY, so the constructor still receives an image value.
            rows.add(app.asset.view.AssetSerialPhotosItem(it, serialPhoto != null,
                serialPhoto ?: ImageData(ImageRequestBuilder(), app.remotefetch.SlimRemoteFetchParams(Uri.EMPTY, ""), true)))
        }
        // Only an explicit place name produces a row; a place without one is skipped.
        model.place?.explicitName?.let {
            rows.add(app.asset.view.PlaceModel(android.text.SpannableStringBuilder(it), ImageRequestBuilder()))
        }
        // Tag names are localized to the device's default language when the rows are built. Tags
        // that are not DisplayableTag, or whose name is null, are dropped.
        val language = java.util.Locale.getDefault().language
        val tagNames = model.tags.mapNotNull { (it as? asset.media.DisplayableTag)?.getDisplayName(language) }
        if (tagNames.isNotEmpty()) {
            rows.add(app.asset.view.TagListItem(tagNames))
        }
        val children = model.childAssets.orEmpty()
        // Children are added in the model's order through toAssetListItem, so a child of an
        // unsupported type throws here.
        children.forEach { rows.add(toAssetListItem(it)) }
        if (model.userCanEdit && model.parentId == null) {
            rows.add(app.asset.view.AssetWarrantyItem())
        }
        return app.asset.view.AssetDetailViewStateData(rows)
    }

    /**
     * A network call is made only when the monitor's receiver is registered and displayModel has a
     * non-empty id; otherwise err_fetch_asset is posted at once.
     */
    fun updateAssetStatus(status: SPAssetStatusTag) {
        val canTryNetworkCall = NetworkMonitor.instance.isReceiverRegistered

        // isNullOrEmpty().not() also rules out a null displayModel, which is why the !! below
        // holds at that moment.
        if (canTryNetworkCall && displayModel?.id.isNullOrEmpty().not()) {

            val assetId = displayModel?.id

            // The fetched asset passes through the chained mapper, which is given this view model
            // and the requested status, before it reaches the success callback.
            compositeDisposable.add(assetApiService.getAsset(assetId!!)
                .flatMap(ChainedMapperFunction(13, this, status) as io.reactivex.rxjava3.functions.Function<Any, io.reactivex.rxjava3.core.SingleSource<Any>>)
                .subscribe(
                    { updated ->
                        // The server took the new status: keep the updated asset and its status helper.
                        (updated as? AssetUpdateRequest)?.asset?.let { asset = it }
                        // The helper is built from the requested status, not from the server's
                        // response, with an empty second argument.
                        statusTagHelper = AssetStatusTagHelper(status, "")
                    },
                    { error ->
                        timber.log.Timber.e(error, "Failed to update the asset status")
                        // Errors from the fetch and from the mapping both land here. They are
                        // logged and produce the same message as the offline case.
                        errorMessage.postValue(R.string.err_fetch_asset)
                    }))

        } else {
            errorMessage.postValue(R.string.err_fetch_asset)
        }
    }

    companion object {
        @JvmStatic
        fun createTaskFilter(row: k0): AssetItem? {
            // The boolean preference obmevia_task_list_advanced, false by default, selects
            // ADVANCED or SIMPLE complexity for the built row.
            val complexityMode = if (PreferenceManager.getDefaultSharedPreferences(AppAccess.getAppContext())
                    .getBoolean("obmevia_task_list_advanced", false)
            ) ComplexityMode.ADVANCED else ComplexityMode.SIMPLE
            // The row is built with default filter settings, scoped to the row's root location.
            // A row whose location is unknown gives no item, as buildFromDocument does.
            val location = SPLocation.getById(row.g(BaseModel.LOCATION_ROOT_KEY)) ?: return null
            // A new TaskFilterSettings is created on each call, so no filter state carries over
            // between rows.
            return TaskRowBuilder(TaskFilterSettings(), complexityMode, location).buildFromDocument(row)
        }

        @JvmStatic
        fun canUserSeeTask(v: k0): Boolean {
            // Unlike createTaskFilter, an unknown location does not end early here; it is passed
            // to the permission check as null.
            val location = SPLocation.getById(v.g(BaseModel.LOCATION_ROOT_KEY))
            // Visibility is decided from the row's createdBy and assignedTo values together with
            // the location.
            return TaskFilterSettings.permissionsAllowUserToSee(v.g("createdBy"), v.g("assignedTo"), location)
        }
    }
}
