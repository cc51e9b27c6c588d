/*
 * Turns an SPSlimAsset into a list row. buildListItem gathers the asset's name, a short place name
 * from its site, a tinted icon request and a localized type name, and marks the row selected when
 * the asset's doc id equals the one passed in. getPlaceName and getIconForAsset each walk from the
 * asset to its location through ModelProvider. When any link is missing, they fall back to an
 * empty name or a bare ImageRequestBuilder. Any exception while building the row is logged, and
 * the row becomes null.
 */
package app.assets.list

import app.source.NoAssetFoundListItem as NoAssetsFoundListItem
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.os.LocaleListCompat
import app.database2.ModelRepository
import app.remotefetch.ImageRequestBuilder
import app.ui.ContextColorResolver
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPSite
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import app.scaling.ScaleType
import timber.log.Timber
import java.util.Locale

class AssetListItemFactory(
    private val syncModelRepository: ModelRepository,
    private val assetTypeRepository: AssetTypeRepositoryImpl,
    private val context: Context
) {

    fun getPlaceName(item: SPSlimAsset): String {
        // Stays empty when the asset has no placeId, its assetLocationId doesn't resolve to an
        // SPLocation, that location's site isn't an SPSite, or the site has no short name for the
        // place.
        var placeName = ""
        val placeId = item.placeId ?: return ""

        val location = ModelProvider.modelForId(item.assetLocationId) as? SPLocation
            ?: return placeName
        val site = ModelProvider.modelForId(location.siteId) as? SPSite ?: return placeName

        site.sitePlaceNames?.shortNameForPlace(placeId)?.also {
            placeName = it
        }

        return placeName
    }

    fun getIconForAsset(item: SPSlimAsset): ImageRequestBuilder {
        // The icon needs the asset type, resolved from the applicable type id and the types doc
        // id, plus the location's iconTableId; without any of these the request carries no icon.
        val assetTypeId = item.getApplicableAssetTypeId() ?: return ImageRequestBuilder()
        val assetTypesDocId = item.assetTypesDocId ?: return ImageRequestBuilder()
        val assetType = assetTypeRepository.getAssetTypeForIdSpecific(assetTypeId, assetTypesDocId)
            ?: return ImageRequestBuilder()

        val location = ModelProvider.modelForId(item.locationId) as? SPLocation
            ?: return ImageRequestBuilder()
        val tableId = location.iconTableId ?: return ImageRequestBuilder()

        val builder = ImageRequestBuilder()
        builder.withIcon(assetType.iconId, tableId)
        val tintColor = ContextColorResolver.resolveColor(context, android.R.color.white)
        // SRC_ATOP paints the white tint only over the icon's opaque pixels.
        builder.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
        builder.placeholderRes = 0
        builder.scaleType = ScaleType.FIT_CENTER
        return builder
    }

    fun buildListItem(selectedAssetDocId: String?, item: SPSlimAsset): NoAssetsFoundListItem? {
        return try {
            val assetId = item.assetDocId
            val assetName = item.name ?: ""
            val placeName = getPlaceName(item)
            val assetIcon = getIconForAsset(item)
            val isSelected = selectedAssetDocId == assetId
            // A null locationId throws here, so the catch below turns the asset into a null row.
            val locationId = item.locationId!!
            val assetTypeId = item.getApplicableAssetTypeId()
            var assetTypeName = ""

            if (assetTypeId != null) {
                val assetTypesDocId = item.assetTypesDocId
                val assetType = assetTypesDocId?.let {
                    assetTypeRepository.getAssetTypeForIdSpecific(assetTypeId, it)
                }
                if (assetType != null) {
                    // The type name uses the language of the first default locale, or English when
                    // the locale list is empty.
                    val appLanguage =
                        LocaleListCompat.getDefault().get(0)?.getLanguage() ?: Locale.ENGLISH.getLanguage()
                    assetTypeName = assetType.getDisplayName(appLanguage)
                }
            }

            NoAssetsFoundListItem(
                assetId,
                assetName,
                placeName,
                assetIcon,
                isSelected,
                assetTypeId,
                assetTypeName,
                locationId
            )
        } catch (e: Exception) {
            SPNonFatalExceptionLogger.logException(e)
            Timber.e("Failed to build item for slim asset $item")
            null
        }
    }
}
