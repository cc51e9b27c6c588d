/*
 * Builds one selectable row for an asset type, or returns null when the repository has no such
 * type in the given collection. It looks up the location to find its icon table and sets up a
 * white-tinted icon request. The row is marked selected when the type id equals the selected id,
 * and it is named in the language of the device's first default locale.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.os.LocaleListCompat
import app.database2.ModelRepository
import app.remotefetch.ImageRequestBuilder
import app.scaling.ScaleType
import app.ui.ContextColorResolver
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanmobile.AppAccess
import app.source.SelectableAssetTypeListItem
import java.util.Locale
import javax.inject.Inject

class SelectableAssetTypeListItemTransformer @Inject constructor(
        private val assetTypeRepositoryImpl: AssetTypeRepositoryImpl,
        private val syncModelRepository: ModelRepository
) {
    internal fun transform(assetTypeId: String, assetTypeCollectionId: String, selectedAssetTypeId: String?, locationId: String): SelectableAssetTypeListItem? {
        val assetType = assetTypeRepositoryImpl.getAssetTypeForIdSpecific(assetTypeId, assetTypeCollectionId) ?: return null

        val location: SPLocation? = ModelProvider.modelForId(locationId) as? SPLocation

        // A missing model or a non-location model falls back to an empty icon table id instead of
        // failing.
        val iconTableId = location?.iconTableId ?: ""
        val iconRequestBuilder = ImageRequestBuilder().apply {
            withIcon(assetType.iconId, iconTableId)
            val color = ContextColorResolver.getColor(AppAccess.appContext(), android.R.color.white)
            colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            placeholderRes = 0
            scaleType = ScaleType.ICON
        }
        val isSelected = assetType.id == selectedAssetTypeId
        // When the default locale list yields no first locale, English is used.
        val languageCode = LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language
        return SelectableAssetTypeListItem(assetType.id, assetType.getDisplayName(languageCode),
                iconRequestBuilder, isSelected, locationId)
    }
}
