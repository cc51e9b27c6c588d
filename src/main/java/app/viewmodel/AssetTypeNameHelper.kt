/*
 * Finds an asset type by id within a location and returns its display name in the device's first
 * preferred language, using English when the locale list is empty; gives null when no type is
 * found.
 */
package app.viewmodel

import androidx.core.os.LocaleListCompat
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import java.util.Locale

class AssetTypeNameHelper(
    val assetTypeRepository: AssetTypeRepositoryImpl
) {
    fun getAssetTypeName(assetTypeId: String, locationId: String): String? {
        val typeById = assetTypeRepository.getAssetTypeForId(assetTypeId, locationId)
        val firstLocaleOrNull = LocaleListCompat.getDefault().get(0)
        val language = firstLocaleOrNull?.language ?: Locale.ENGLISH.language
        return typeById?.getDisplayName(language)
    }
}
