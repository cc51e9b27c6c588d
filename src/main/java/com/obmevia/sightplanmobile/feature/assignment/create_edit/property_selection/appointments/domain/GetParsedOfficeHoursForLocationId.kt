/*
 * Turns a location's raw office-hours list into an SPLocationOfficeHours map keyed by day number,
 * each day holding its start and end time ranges in input order.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanlib.model.location.SPLocationOfficeHours
import com.obmevia.sightplanlib.model.location.SPLocationOfficeHoursTimeRangeTuple
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import javax.inject.Inject

class GetParsedOfficeHoursForLocationId @Inject constructor(private val getRawOfficeHoursForLocationId: GetRawOfficeHoursForLocationId) : BaseRequestArgUseCase<String, SPLocationOfficeHours> {

    private fun parseOfficeHours (rawOfficeHours: Any?): SPLocationOfficeHours {

        val outMap = mutableMapOf<Int, MutableList<SPLocationOfficeHoursTimeRangeTuple>>()

        // Non-list input, including null from the lookup, yields an empty map.
        val rawAsListOfMap = rawOfficeHours as? List<Map<String, Any?>> ?: return SPLocationOfficeHours(
            emptyMap()
        )

        for (officeHoursRange in rawAsListOfMap) {

            // An entry missing any of endTime, startTime or days, or holding another type there,
            // is skipped whole.
            val endTime = officeHoursRange["endTime"] as? String ?: continue
            val startTime = officeHoursRange["startTime"] as? String ?: continue
            val days = officeHoursRange["days"] as? List<Number> ?: continue

            days.forEach {
                // Numbers are truncated to Int, so 2.0 is day 2; ranges append per day, so days
                // [1,2] at 09:00–12:00 plus days [2] at 13:00–17:00 give day 1 one range and day 2
                // two.
                val dayInt = it.toInt()
                val outList = outMap[dayInt] ?: mutableListOf()
                outList.add(
                    SPLocationOfficeHoursTimeRangeTuple(
                        startTime,
                        endTime
                    )
                )
                outMap[dayInt] = outList
            }
        }

        return SPLocationOfficeHours(outMap)

    }

    override fun invoke (requestValues: String): SPLocationOfficeHours {
        val rawOfficeHours = getRawOfficeHoursForLocationId(requestValues)
        return parseOfficeHours(
            rawOfficeHours
        )
    }

}
