package app.assets.filter2

import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType

/** The screens of the asset list's view page; the place grouping screen is its only one. */
enum class FilterScreen : SubFilterScreenType {
    PLACE_GROUPING
}
