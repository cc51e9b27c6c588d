/*
 * Builds a lowercase search string for an asset by joining six parts in a fixed order. Three parts
 * are the asset's own fields. The other three are display names found by looking up related
 * models: the asset type through the repository, the selection template and the place chain
 * through ModelProvider. Any lookup that finds nothing adds an empty string.
 */
package com.obmevia.sightplanlib.model.asset

import androidx.core.os.LocaleListCompat
import app.database2.ModelRepository
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.location.SPSite
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import java.util.Locale
import javax.inject.Inject

class SPSlimAssetQueryableBuilder @Inject constructor(
    private val syncModelRepository: ModelRepository,
    private val assetTypeRepository: AssetTypeRepositoryImpl
) : QueryableBuilder<SPSlimAsset> {

    /**
     * When neither subtype nor type is set, the lookup uses an empty id. This throws if
     * assetTypesDocId is null. The name is taken for the first default locale's language, or
     * English if there is none.
     */
    private fun getAssetTypeDisplayName(item: SPSlimAsset): String {
        val assetTypeId = item.getApplicableAssetTypeId() ?: ""

        val assetType =
            assetTypeRepository.getAssetTypeForIdSpecific(assetTypeId, item.assetTypesDocId!!)
        return assetType?.getDisplayName(
            LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language
        ).orEmpty()
    }

    /**
     * A missing template, or a choice the template does not contain, also gives an empty string.
     */
    private fun getConditionDisplayName(item: SPSlimAsset): String {
        if (item.selectionTemplateId == null) {
            return ""
        }

        val template = ModelProvider.modelForId(item.selectionTemplateId) as? SPSelectionTemplate
        return template?.getChoice(item.selectionChoiceId)?.displayName().orEmpty()
    }

    /**
     * This walks from the place to its location root and then to that location's site; a missing
     * link at any step gives an empty string.
     */
    private fun getPlaceName(item: SPSlimAsset): String {
        val place = ModelProvider.modelForId(item.placeId) as? SPPlace
        val location =
            ModelProvider.modelForId(place?.locationRootId) as? SPLocation
        val site =
            ModelProvider.modelForId(location?.siteId) as? SPSite
        return site?.sitePlaceNames?.shortNameForPlace(item.placeId).orEmpty()
    }

    /**
     * The parts run together with no separator, so a type "Pump", a name "P-1" and four empty
     * parts give "pumpp-1".
     */
    override fun buildQueryable(item: SPSlimAsset): String {
        return listOf(
            getAssetTypeDisplayName(item),
            item.name.orEmpty(),
            getConditionDisplayName(item),
            item.assetId.orEmpty(),
            item.serialNumber.orEmpty(),
            getPlaceName(item)
        )
            .joinToString(separator = "")
            .lowercase(LocaleListCompat.getDefault().get(0) ?: Locale.ENGLISH)
    }
}
