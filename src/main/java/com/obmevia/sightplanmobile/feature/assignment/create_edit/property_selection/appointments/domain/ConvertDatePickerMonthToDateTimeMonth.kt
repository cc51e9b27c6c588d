package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase

import javax.inject.Inject

/**
 * Converts a zero-based date picker month into a one-based DateTime month.
 */
class ConvertDatePickerMonthToDateTimeMonth @Inject constructor() :
    BaseRequestArgUseCase<Int, Int> {
    override fun invoke(requestValues: Int): Int {
        // Example: January is 0 from the picker and becomes 1. No range check is done.
        return requestValues + 1
    }
}
