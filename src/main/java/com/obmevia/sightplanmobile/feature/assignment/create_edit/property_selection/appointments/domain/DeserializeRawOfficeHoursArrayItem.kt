package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.OfficeHoursArrayItem
import javax.inject.Inject

class DeserializeRawOfficeHoursArrayItem @Inject constructor(): BaseRequestArgUseCase<Any?, OfficeHoursArrayItem?> {

    /**
     * Anything that is not a Map, including null, yields null rather than throwing.
     */
    override operator fun invoke(requestValues: Any?): OfficeHoursArrayItem? {
        return when(requestValues) {
            is Map<*, *> -> {
                // Each of the three fields must be present with the expected type, or the whole
                // item is null. The List<Long> cast checks only that the value is a List, not the
                // types of its elements.
                val days = requestValues["days"] as? List<Long> ?: return null
                val startTime = requestValues["startTime"] as? String ?: return null
                val endTime = requestValues["endTime"] as? String ?: return null
                OfficeHoursArrayItem(days, startTime, endTime)
            } else -> {
                null
            }
        }
    }

}
