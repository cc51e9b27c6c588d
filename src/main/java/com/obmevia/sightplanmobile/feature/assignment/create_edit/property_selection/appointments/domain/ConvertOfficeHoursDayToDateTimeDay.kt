package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import javax.inject.Inject

class ConvertOfficeHoursDayToDateTimeDay @Inject constructor() : BaseRequestArgUseCase<Long, Int> {

    /**
     * The day identifiers for the office hours model do not match the DateTime days
     */
    override operator fun invoke(requestValues: Long): Int {
        // This is the inverse of ConvertDateTimeDayToOfficeHoursDay: 1 becomes Sunday (7) and
        // others drop one, e.g. 2 becomes 1. toInt truncates oversized Longs.
        return when (val day = requestValues.toInt()) {
            1 -> 7
            else -> day - 1
        }
    }
}
