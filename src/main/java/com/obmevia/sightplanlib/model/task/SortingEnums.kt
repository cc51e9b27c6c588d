/*
 * Defines the sort orders, plus the place levels used for grouping, with each level carrying its
 * string key.
 */
package com.obmevia.sightplanlib.model.task

class SortingEnums {
    enum class SortMode {
        SCHEDULE_ASCENDING, SCHEDULE_DESCENDING, PLACE_ASSCENDING, PLACE_DESCENDING
    }

    enum class Grouping(val groupingKey: String) {
        Phase("phase"), Building("building"), Wing("wing"), Floor("floor"), Unit("unit"), Room("room"), Bed("bed");
    }
}
