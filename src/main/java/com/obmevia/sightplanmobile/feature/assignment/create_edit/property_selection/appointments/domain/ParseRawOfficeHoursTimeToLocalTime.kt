package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import javax.inject.Inject

/**
 * Function that parses a raw [String] office hours time (HH:mm) to a [LocalTime] instance.
 */
class ParseRawOfficeHoursTimeToLocalTime @Inject constructor(): BaseRequestArgUseCase<String, LocalTime> {

    /**
     * Throws IllegalArgumentException unless the whole text is 24-hour HH:mm, so "09:00 AM" fails,
     * while "17:30" gives 17:30:00.000.
     */
    override fun invoke(requestValues: String): LocalTime {

        val formatter: DateTimeFormatter = DateTimeFormat.forPattern("HH:mm")
        return formatter.parseLocalTime(requestValues)
    }
}
