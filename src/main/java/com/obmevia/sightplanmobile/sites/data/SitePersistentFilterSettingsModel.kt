/*
 * Site filter choices to be saved: one sort order and sets of chosen styles, classes and resident
 * types.
 */
package com.obmevia.sightplanmobile.sites.data

import androidx.annotation.Keep
import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel

@Keep
data class SitePersistentFilterSettingsModel(
    var sortType: SortType = SortType.NameAlphabetical,
    var siteStyles: Set<SiteStyle>,
    var siteClasses: Set<SiteClass>,
    var residentTypes: Set<ResidentType>
) : PersistentFilterSettingsModel
