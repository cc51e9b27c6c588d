/*
 * Maps an integer key to its list of opening time ranges, so one key can hold several ranges.
 */
package com.obmevia.sightplanlib.model.location

data class SPLocationOfficeHours(
    val dailyOfficeHours: Map<Int, List<SPLocationOfficeHoursTimeRangeTuple>>
)
