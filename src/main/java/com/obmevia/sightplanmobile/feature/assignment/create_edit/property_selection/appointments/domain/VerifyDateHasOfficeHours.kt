/*
 * Decides whether a date has usable office hours at a location. It loads the parsed hours for the
 * location id, maps the date's Joda weekday to the key used by dailyOfficeHours, and scans that
 * day's time ranges by hour. A location with no hours on any day accepts every date. A location
 * with a schedule but nothing listed for the weekday rejects it.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanlib.model.location.SPLocationOfficeHours
import com.obmevia.sightplanlib.model.location.SPLocationOfficeHoursTimeRangeTuple
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.LocalTime

class VerifyDateHasOfficeHours @Inject constructor(private val getOfficeHoursForLocation: GetParsedOfficeHoursForLocationId,
                                                   private val dateTimeDayToOfficeHoursDay: ConvertDateTimeDayToOfficeHoursDay,
                                                   private val parseRawOfficeHoursTimeToLocalTime: ParseRawOfficeHoursTimeToLocalTime)
    : BaseRequestArgUseCase<VerifyDateHasOfficeHours.RequestValues, OfficeHoursForDateValidationResult> {
    override fun invoke(requestValues: RequestValues): OfficeHoursForDateValidationResult {
        val locationOfficeHours: SPLocationOfficeHours = this.getOfficeHoursForLocation(requestValues.locationId)
        // An empty map means no restriction at all, so the date is returned as Valid.
        if (locationOfficeHours.dailyOfficeHours.isEmpty()) {
            return OfficeHoursForDateValidationResult.Valid(requestValues.date)
        }

        // Joda's dayOfWeek runs from 1 (Monday) to 7 (Sunday). It is converted here because the
        // map may key days differently.
        val dayOfWeek: Int = this.dateTimeDayToOfficeHoursDay(requestValues.date.dayOfWeek)
        val daysOfficeHours: List<SPLocationOfficeHoursTimeRangeTuple>? = locationOfficeHours.dailyOfficeHours[dayOfWeek]

        // A missing key and an empty list are treated alike here. Unlike the empty-map case above,
        // both give Invalid.
        if (daysOfficeHours.isNullOrEmpty()) {
            return OfficeHoursForDateValidationResult.Invalid
        }

        // The !! cannot throw, because the isNullOrEmpty check above has already returned for
        // null.
        for (officeHoursTuple: SPLocationOfficeHoursTimeRangeTuple in daysOfficeHours!!) {
            val startTime: LocalTime = this.parseRawOfficeHoursTimeToLocalTime(officeHoursTuple.startTime)
            val endTime: LocalTime = this.parseRawOfficeHoursTimeToLocalTime(officeHoursTuple.endTime)

            //valid as soon as a range starts or ends before 5pm
            if (!(startTime.hourOfDay >= 17) || !(endTime.hourOfDay >= 17)) {
                // For example, a 17:30–19:00 range is skipped, but 16:00–18:00 returns here
                // because its start hour is 16. Only hours are compared, so an end at 17:45 counts
                // as 17.
                return OfficeHoursForDateValidationResult.Valid(requestValues.date)
            }
        }

        // Reached only when every range of the day both starts and ends at hour 17 or later.
        return OfficeHoursForDateValidationResult.Invalid
    }

    data class RequestValues(val date: DateTime,
                             val locationId: String)
}
