/*
 * Sort orders a saved site filter can hold; NameAlphabetical is the default.
 */
package com.obmevia.sightplanmobile.sites.data

enum class SortType {
    Sync,
    NameAlphabetical,
    NameReverseAlphabetical,
    OpenTaskCount,
    PastDueTaskCount,
    UrgentTaskCount,
    Distance,
    UnitCount
}
