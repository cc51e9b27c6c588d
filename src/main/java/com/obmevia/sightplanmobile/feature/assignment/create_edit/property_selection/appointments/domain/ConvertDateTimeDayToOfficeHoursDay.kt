package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import javax.inject.Inject

class ConvertDateTimeDayToOfficeHoursDay @Inject constructor() : BaseRequestArgUseCase<Int, Int> {

    /**
     * The day identifiers for the office hours model do not match the DateTime days
     */
    override operator fun invoke(requestValues: Int): Int {
        // Joda's Sunday (7) becomes 1 and every other day shifts up one, e.g. Monday 1 becomes 2.
        // Input is not range-checked.
        return when (val day = requestValues) {
            7 -> 1
            else -> day + 1
        }
    }
}
