package app.assets.filter2

import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType

/** The sub-screens of the asset filter: one per category that opens a list of its own. */
enum class FilterScreenType : SubFilterScreenType {
    TYPE,
    CONDITION,
    ACTIVE_STATUSES,
    INACTIVE_STATUSES,
    ASSET_ID,
    OPEN_TASKS,
    PLACES
}
