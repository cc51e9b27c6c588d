/*
 * Decides whether today can still be offered for appointment preferences, given the current time
 * and a location's office hours. Past the noon hour, the answer is always false. Otherwise it uses
 * the same weekday lookup as VerifyDateHasOfficeHours, but takes the hours as an argument instead
 * of loading them. It then asks whether any range of the day reaches past noon.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanlib.model.location.SPLocationOfficeHours
import com.obmevia.sightplanlib.model.location.SPLocationOfficeHoursTimeRangeTuple
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.LocalTime

class VerifyTodayIsValidForAppointmentPreferences @Inject constructor(private val convertDateTimeDayToOfficeHoursDay: ConvertDateTimeDayToOfficeHoursDay,
                                                                      private val parseRawOfficeHoursTimeToLocalTime: ParseRawOfficeHoursTimeToLocalTime)
    : BaseRequestArgUseCase<VerifyTodayIsValidForAppointmentPreferences.RequestValues, Boolean> {
    override fun invoke(requestValues: RequestValues): Boolean {
        // Only the hour is tested: 12:59 has hour 12 and goes on, while 13:00 returns false. This
        // runs before the office hours check, so an afternoon call is false even when no schedule
        // exists.
        if (requestValues.currentDateInTimeZone.hourOfDay > 12) {
            return false
        }

        // With no schedule at all, any morning is accepted.
        if (requestValues.officeHours.dailyOfficeHours.isEmpty()) {
            return true
        }

        val dayOfWeek: Int = this.convertDateTimeDayToOfficeHoursDay(requestValues.currentDateInTimeZone.dayOfWeek)
        val daysOfficeHours: List<SPLocationOfficeHoursTimeRangeTuple>? = requestValues.officeHours.dailyOfficeHours[dayOfWeek]

        // A schedule that lists nothing for this weekday makes today invalid.
        if (daysOfficeHours.isNullOrEmpty()) {
            return false
        }

        //today is valid if any range of the day starts or ends after noon
        var isValid = false
        // Ranges 09:00–11:00 and 13:00–17:00 give true in either order. Only
        // the hour counts, so a range ending at 12:45 is not after noon.
        for (officeHoursTuple: SPLocationOfficeHoursTimeRangeTuple in requestValues.officeHours.dailyOfficeHours[dayOfWeek]!!) {
            val startTime: LocalTime = this.parseRawOfficeHoursTimeToLocalTime(officeHoursTuple.startTime)
            val endTime: LocalTime = this.parseRawOfficeHoursTimeToLocalTime(officeHoursTuple.endTime)

            // Once true, isValid stays true through ||. The loop never breaks, so every range of
            // the day is still parsed.
            isValid = isValid || !(startTime.hourOfDay <= 12) || !(endTime.hourOfDay <= 12)
        }

        return isValid
    }

    /**
     * The hour cut-off and the weekday both come from currentDateInTimeZone, so both follow the
     * zone that DateTime carries.
     */
    data class RequestValues(
        val currentDateInTimeZone: DateTime,
        val officeHours: SPLocationOfficeHours)
}
