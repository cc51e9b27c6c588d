package site.chooser

import com.obmevia.sightplanlib.model.location.MapZone
import com.obmevia.sightplanmobile.sites.data.ResidentType
import com.obmevia.sightplanmobile.sites.data.SiteClass
import com.obmevia.sightplanmobile.sites.data.SiteStyle

/**
 * The filters applied on the site list by the user
 */
data class FilterData(
    val siteStyle: SiteStyle?,
    val siteClass: SiteClass?,
    val residentTypes: List<ResidentType>,
    val unitCount: Long?,
    val mapZone: MapZone?,
    val searchString: String,
) {
    /** The search text, as the list's text filter (MultiCallback kind 8) reads it. */
    val text: String
        get() = searchString
}
