/*
 * Picks the date a date picker opens on for a location, from the location's current time and its
 * parsed office hours. Today is used when it is valid. Otherwise the picker opens on tomorrow when
 * the location has no office hours at all, or else on the next weekday with hours.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import javax.inject.Inject
import org.joda.time.DateTime

class GetInitialDateForAppointmentPreferencesDatePicker @Inject constructor(
    private val getParsedOfficeHoursForLocationId: GetParsedOfficeHoursForLocationId,
    private val getCurrentDateTimeForLocation: GetCurrentDateTimeForLocation,
    private val findNextValidOfficeHoursDayForTargetDate: FindNextValidOfficeHoursDayForTargetDate,
    private val verifyTodayIsValidForAppointmentPreferences: VerifyTodayIsValidForAppointmentPreferences
): BaseRequestArgUseCase<String, DateTime> {

    override operator fun invoke(requestValues: String): DateTime {
        val parsedOfficeHours = getParsedOfficeHoursForLocationId.invoke(requestValues)
        // The result keeps this location-zoned time of day, because every branch returns it or a
        // plusDays shift of it.
        val navigationInitialDate = getCurrentDateTimeForLocation.invoke(requestValues)
        // If today has office hours offered, use it as the initial date
        return if(verifyTodayIsValidForAppointmentPreferences.invoke(
                VerifyTodayIsValidForAppointmentPreferences.RequestValues(navigationInitialDate, parsedOfficeHours)
            )) {
            navigationInitialDate
        } else {
            // No office hours at all: default to the next day
            if(parsedOfficeHours.dailyOfficeHours.isEmpty()) {
                navigationInitialDate.plusDays(1)
            } else {
                // If no day within the next seven has hours, the search returns null and the
                // picker falls back to today instead of failing.
                findNextValidOfficeHoursDayForTargetDate.invoke(
                    FindNextValidOfficeHoursDayForTargetDate.RequestValues(
                        navigationInitialDate,
                        parsedOfficeHours
                    )
                ) ?: navigationInitialDate
            }
        }
    }

}
