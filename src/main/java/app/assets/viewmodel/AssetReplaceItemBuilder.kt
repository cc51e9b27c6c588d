/*
 * Turns SPSlimAsset records into ReplaceAssetParentListItem rows for the replace lists. Each
 * helper resolves one display field: a short place name through the asset's location and site, a
 * localized asset type name, and a white-tinted icon request. Whenever a lookup misses, the helper
 * falls back to an empty string or an unconfigured ImageRequestBuilder. buildItem takes the
 * chevron flag from its caller, while buildItemWithChild works it out by walking the childId chain
 * through the slim asset resolver. Both builders catch any exception, log it and return null, so
 * callers must skip null rows.
 */
package app.assets.viewmodel

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.os.LocaleListCompat
import app.assets2.SlimAssetResolver
import app.ui.ContextColorResolver
import app.database2.DatabaseManager
import app.database2.ModelRepository
import app.scaling.ScaleType
import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPSite
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.AppAccess
import timber.log.Timber
import java.util.Locale

class AssetReplaceItemBuilder(
    val syncModelRepository: ModelRepository,
    val assetTypeRepository: AssetTypeRepositoryImpl,
    val slimAssetQueryTransformer: SlimAssetResolver
) {

    /**
     * Every step returns "" when a link is missing: a null placeId, an assetLocationId that does
     * not resolve to an SPLocation, a siteId that does not resolve to an SPSite, or no place-name
     * table or short name for the place.
     */
    fun shortPlaceName(it: SPSlimAsset): String {
        val placeId = it.placeId ?: return ""

        val location = ModelProvider.modelForId(it.assetLocationId) as? SPLocation
            ?: return ""

        val site = ModelProvider.modelForId(location.siteId) as? SPSite ?: return ""

        return site.sitePlaceNames?.shortNameForPlace(placeId) ?: ""
    }

    fun assetTypeDisplayName(it: SPSlimAsset): String {
        // Both the applicable type id and the type document id are needed, because the repository
        // looks the asset type up by the pair.
        val atId = it.getApplicableAssetTypeId() ?: return ""

        val atDocId = it.assetTypesDocId ?: return ""

        val assetType = assetTypeRepository.getAssetTypeForIdSpecific(atId, atDocId) ?: return ""

        // getDefault()[0] is null when the locale list is empty, and then the English language
        // code is used; only the language part is passed, so "fr" is used for a French-Canadian
        // locale.
        val locale = LocaleListCompat.getDefault()[0]
        return assetType.getDisplayName(locale?.language ?: Locale.ENGLISH.language)
    }

    /**
     * Always returns a builder; a missing type id, doc id, asset type, location or icon table
     * leaves it unconfigured. Note that the location here comes from locationId, while
     * shortPlaceName uses assetLocationId.
     */
    fun iconFor(it: SPSlimAsset): ImageRequestBuilder {
        val atId = it.getApplicableAssetTypeId() ?: return ImageRequestBuilder()

        val atDocId = it.assetTypesDocId ?: return ImageRequestBuilder()

        val assetType = assetTypeRepository.getAssetTypeForIdSpecific(atId, atDocId) ?: return ImageRequestBuilder()

        val location = ModelProvider.modelForId(it.locationId) as? SPLocation

        // The icon is addressed by the asset type's iconId inside the location's icon table, so
        // both must resolve for a real image.
        return location?.iconTableId?.let { ttId ->
            val builder = ImageRequestBuilder()
            builder.setIcon(assetType.iconId, ttId)
            // tint the icon white
            builder.colorFilter = PorterDuffColorFilter(
                ContextColorResolver.getColor(AppAccess.context(), android.R.color.white),
                PorterDuff.Mode.SRC_ATOP
            )
            builder.padding = 0
            builder.scaleType = ScaleType.FIT_CENTER
            builder
        } ?: ImageRequestBuilder()
    }


    /**
     * isSelected is true when assetDocId equals selectedAssetId, and the chevron flag is passed
     * through unchanged.
     */
    fun buildItem(
        item: SPSlimAsset,
        selectedAssetId: String?,
        shouldShowChevron: Boolean
    ): ReplaceAssetParentListItem? {
        try {
            val assetId = item.assetDocId
            val assetName = item.name ?: ""
            val assetPlaceName = shortPlaceName(item)
            val assetIcon = iconFor(item)

            // item.locationId!! throws when locationId is null; the catch below turns that into a
            // null row instead of a crash.
            return ReplaceAssetParentListItem(
                assetId,
                assetName,
                assetPlaceName,
                assetIcon,
                assetId == selectedAssetId,
                item.getApplicableAssetTypeId(),
                assetTypeDisplayName(item),
                item.locationId!!,
                shouldShowChevron = shouldShowChevron
            )
        } catch (e: Exception) {
            // A failed record is reported as non-fatal and dropped, so one bad asset does not
            // abort building the rest of the list.
            SPNonFatalExceptionLogger.logException(e)
            Timber.e("Failed to build item for slim asset $item")
            return null
        }
    }

    /**
     * Same row as buildItem, except that shouldShowChevron is true only when some asset further
     * down the childId chain is active.
     */
    fun buildItemWithChild(
        selectedAssetId: String?,
        item: SPSlimAsset
    ): ReplaceAssetParentListItem? {
        try {
            val assetId = item.assetDocId
            val assetName = item.name ?: ""
            val assetPlaceName = shortPlaceName(item)
            val assetIcon = iconFor(item)

            // determine whether any asset down the child chain is active
            var hasActiveChildren = false
            // Stays true until the walk either finds an active child or runs out of child ids.
            var checkForChildren = true
            // check the children up until the first asset for which it's alive
            var childId: String? = item.childId
            // Example: item.childId is A, A is inactive and its childId is B, and B is active; the
            // walk does two lookups and sets hasActiveChildren to true.
            while (checkForChildren) {
                childId?.let { cid ->
                    val child = slimAssetQueryTransformer.findSlimAsset(
                        DatabaseManager.getInstance().cbDatabase, cid, item.assetLocationId
                    )
                    if (child?.isActiveAsset() == true) {
                        hasActiveChildren = true
                        checkForChildren = false
                    } else {
                        // An inactive child passes the walk on to its own childId, while a child
                        // that is not found yields null, and the next pass ends the loop.
                        childId = child?.childId
                    }
                } ?: run {
                    // With no further child id, the walk ends and hasActiveChildren stays false.
                    checkForChildren = false
                }
            }

            return ReplaceAssetParentListItem(
                assetId,
                assetName,
                assetPlaceName,
                assetIcon,
                assetId == selectedAssetId,
                item.getApplicableAssetTypeId(),
                assetTypeDisplayName(item),
                item.locationId!!,
                shouldShowChevron = hasActiveChildren
            )
        } catch (e: Exception) {
            SPNonFatalExceptionLogger.logException(e)
            Timber.e("Failed to build item for slim asset $item")
            return null
        }

    }
}
