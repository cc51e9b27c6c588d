package app.assets.filter2

import com.obmevia.sightplanlib.model.asset.SPAssetType
import java.text.Collator
import java.util.Locale

/**
 * Orders asset types by their display name in [language], as that language sorts text.
 */
class LocaleNameComparator(private val language: String) : Comparator<SPAssetType> {
    private val collator: Collator = Collator.getInstance(Locale(language))

    override fun compare(first: SPAssetType, second: SPAssetType): Int =
        collator.compare(first.getDisplayName(language), second.getDisplayName(language))
}
