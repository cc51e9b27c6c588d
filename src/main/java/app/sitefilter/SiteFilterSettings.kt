/*
 * Holds the sort type and three selection sets, and converts them to and from
 * SitePersistentFilterSettingsModel. mutateSettings makes an editable copy with fresh sets and
 * records the source in originSettings, so isMutatedFromOrigin can compare the two by data-class
 * equality.
 */
package app.sitefilter

import com.obmevia.sightplanmobile.sites.data.SiteClass
import com.obmevia.sightplanmobile.sites.data.SiteStyle
import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel
import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanmobile.sites.data.ResidentType
import com.obmevia.sightplanmobile.sites.data.SitePersistentFilterSettingsModel
import com.obmevia.sightplanmobile.sites.data.SortType

data class SiteFilterSettings(
    var sortType: SortType = SortType.NameAlphabetical,
    var siteStyles: MutableSet<SiteStyle> = mutableSetOf(),
    var siteClasses: MutableSet<SiteClass> = mutableSetOf(),
    var residentTypes: MutableSet<ResidentType> = mutableSetOf()
) : FilterSettings<PersistentFilterSettingsModel>() {

    override fun updateFromModel(model: PersistentFilterSettingsModel?) {
        // A null model leaves the current values unchanged; a model of any other type makes this
        // cast throw.
        val siteModel = model as SitePersistentFilterSettingsModel?
        if (siteModel != null) {

            this.sortType = siteModel.sortType
            // Copies the sets so that later edits do not change the model's collections.
            this.siteStyles = siteModel.siteStyles.toMutableSet()
            this.siteClasses = siteModel.siteClasses.toMutableSet()
            this.residentTypes = siteModel.residentTypes.toMutableSet()
        }
    }

    override fun toPersistentModel(): PersistentFilterSettingsModel {
        return SitePersistentFilterSettingsModel(
            sortType,
            siteStyles,
            siteClasses,
            residentTypes
        )
    }

    /**
     * Clears the sets in place but keeps sortType, and returns this same instance.
     */
    override fun resetToDefaultFilterSettings(): FilterSettings<PersistentFilterSettingsModel> {
        siteStyles.clear()
        siteClasses.clear()
        residentTypes.clear()

        return this
    }

    override fun defaultSettings(): FilterSettings<PersistentFilterSettingsModel> {
        return SiteFilterSettings()
    }

    override fun isNotDefault(): Boolean {
        // sortType is excluded from the check: a changed sort with all sets empty still counts as
        // default.
        return this != SiteFilterSettings(sortType = sortType)
    }

    override fun mutateSettings(): SiteFilterSettings {
        // A data-class copy is shallow, so without fresh sets, edits to the copy would also change
        // the original.
        return this.copy(
            siteStyles = siteStyles.toMutableSet(),
            siteClasses = siteClasses.toMutableSet(),
            residentTypes = residentTypes.toMutableSet()
        ).apply {
            originSettings = this@SiteFilterSettings
        }
    }

    override fun isMutatedFromOrigin(): Boolean {
        // Data-class equality compares only the four constructor properties; originSettings itself
        // is not part of the comparison.
        return this != originSettings
    }
}
