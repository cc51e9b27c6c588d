/*
 * Orders slim assets by the case-insensitive display name of their applicable asset type, and
 * breaks ties with a case-insensitive comparison of asset ids. The name comes from the asset type
 * repository, in the language of the device's first preferred locale, or English when there is
 * none. A null type id, an unknown type or a missing display name all become an empty name, which
 * sorts before any non-empty one.
 */
package app.assets.filter

import androidx.core.os.LocaleListCompat
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import java.util.Comparator
import java.util.Locale

class AssetTypeComparator(
    val assetTypeRepository: AssetTypeRepositoryImpl
) : Comparator<Any> {

    fun getAssetTypeName(assetTypeId: String?, docId: String

    ): String {
        if (assetTypeId == null) {
            return ""
        }
        val assetType = assetTypeRepository.getAssetTypeForIdSpecific(assetTypeId, docId)
        var name = ""

        if (assetType != null) {
            val localeList = LocaleListCompat.getDefault()
            val locale = localeList[0]
            var localcode = ""

            if (locale == null) {
                localcode = Locale.ENGLISH.language
            } else {
                localcode = locale.language
            }

            name = assetType.getDisplayName(localcode) ?: ""
        }
        return name
    }

    override fun compare(obj1: Any?, obj2: Any?): Int {
        // Arguments that are not SPSlimAsset throw ClassCastException, and a null assetTypesDocId
        // throws on the !!.
        val first = obj1 as SPSlimAsset
        val second = obj2 as SPSlimAsset
        val cmp = getAssetTypeName(first.getApplicableAssetTypeId(), first.assetTypesDocId!!).compareTo(
            getAssetTypeName(second.getApplicableAssetTypeId(), second.assetTypesDocId!!), ignoreCase = true)

        return if (cmp == 0) first.id.compareTo(second.id, ignoreCase = true) else cmp
    }
}
