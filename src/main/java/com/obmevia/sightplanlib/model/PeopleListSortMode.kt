/*
 * Sort orders for the people list: by name either way, or by unit.
 */
package com.obmevia.sightplanlib.model

enum class PeopleListSortMode {
    NAME_ASCENDING,
    NAME_DESCENDING,
    UNIT
}
