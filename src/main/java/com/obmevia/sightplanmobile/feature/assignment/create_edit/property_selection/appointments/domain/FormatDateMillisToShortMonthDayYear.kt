/*
 * Turns epoch milliseconds into display text for a given location. The millis are first converted
 * through ConvertDateMillisToDateForLocation, then formatted with a short month, day and year
 * pattern and wrapped in a DynamicString.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import app.display.DateFormats
import app.status.DisplayText
import app.status.DynamicString
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import javax.inject.Inject
import org.joda.time.DateTime

class FormatDateMillisToShortMonthDayYear @Inject constructor(
    private val convertDateMillisToDateForLocation: ConvertDateMillisToDateForLocation,
    private val formatter: DateFormats
): BaseRequestArgUseCase<FormatDateMillisToShortMonthDayYear.RequestValues, DisplayText> {

    data class RequestValues(
        val date: Long,
        val locationId: String
    )

    override operator fun invoke(requestValues: RequestValues): DisplayText {
        /**
         * The conversion runs before formatting, so the calendar day shown is the one the location
         * conversion yields, not one taken from the raw millis.
         */
        val dateInLocationTime = convertDateMillisToDateForLocation.invoke(ConvertDateMillisToDateForLocation.RequestValues(requestValues.date, requestValues.locationId))
        return DynamicString(formatDateForDisplay(dateInLocationTime))
    }

    private fun formatDateForDisplay(dateTime: DateTime): String {
        return formatter.formatDateTime(dateTime, "MMM d, yyyy")
    }

}
