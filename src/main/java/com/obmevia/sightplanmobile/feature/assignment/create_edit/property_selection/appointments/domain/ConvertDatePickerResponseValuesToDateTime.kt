/*
 * Turns a date picked in the UI into a Joda DateTime for that day in the time zone of a given
 * location, with hour, minute, second and millisecond set to their minimum values. The location's
 * zone is looked up first. It is then applied to the current instant before the picker's year,
 * converted month and day replace the date fields.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.DatePickerResponseValues
import javax.inject.Inject
import org.joda.time.DateTime

class ConvertDatePickerResponseValuesToDateTime @Inject constructor(
    private val getDateTimeZoneForLocationId: GetDateTimeZoneForLocationId,
    private val getCurrentDateTime: GetCurrentDateTime,
    private val convertDatePickerMonthToDateTimeMonth: ConvertDatePickerMonthToDateTimeMonth
) : BaseRequestArgUseCase<ConvertDatePickerResponseValuesToDateTime.RequestValues, DateTime> {

    data class RequestValues(
        val locationId: String,
        val datePickerResponseValues: DatePickerResponseValues
    )

    /**
     * The picker's month goes through convertDatePickerMonthToDateTimeMonth before withDate, and
     * each time field is then cleared with withMinimumValue in turn, so a picked day comes back as
     * 00:00:00.000 on that day when that time exists in the zone.
     */
    override operator fun invoke(requestValues: RequestValues): DateTime {
        /**
         * The zone is resolved before the current time is read, and withDate throws Joda's
         * field-value exception if the year, month and day do not form a valid date.
         */
        val locationTimeZone = getDateTimeZoneForLocationId(requestValues.locationId)
        /**
         * The date is set and the time fields are cleared only after withZone, so the result reads
         * as midnight of the picked day in the location's zone rather than the device's.
         */
        return getCurrentDateTime()
            .withZone(locationTimeZone)
            .withDate(
                requestValues.datePickerResponseValues.year,
                convertDatePickerMonthToDateTimeMonth(requestValues.datePickerResponseValues.month).toInt(),
                requestValues.datePickerResponseValues.dayOfMonth
            )
            .hourOfDay()
            .withMinimumValue()
            .minuteOfHour()
            .withMinimumValue()
            .secondOfMinute()
            .withMinimumValue()
            .millisOfSecond()
            .withMinimumValue()
    }
}
