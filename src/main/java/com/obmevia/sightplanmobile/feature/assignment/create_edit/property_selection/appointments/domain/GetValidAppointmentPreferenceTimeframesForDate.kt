/*
 * Works out which appointment-preference timeframes can be offered for a date at a location, based
 * on that weekday's office-hour ranges. invoke looks up the office hours and the current local
 * time, and throws if the date is today and the verifier rejects today. When the date is today it
 * also drops MORNING, and with it ANYTIME. Each range's start and end hours are then classed as
 * morning or afternoon, and ANYTIME is added only when both were found.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanlib.model.location.SPLocationOfficeHoursTimeRangeTuple
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.AppointmentPreferenceTimeFrame

import javax.inject.Inject

import org.joda.time.DateTime

class GetValidAppointmentPreferenceTimeframesForDate @Inject constructor(
    private val getParsedOfficeHoursForLocationId: GetParsedOfficeHoursForLocationId,
    private val convertDateTimeDayToOfficeHoursDay: ConvertDateTimeDayToOfficeHoursDay,
    private val parseOfficeHoursDateString: ParseRawOfficeHoursTimeToLocalTime,
    private val getCurrentDateTimeForLocation: GetCurrentDateTimeForLocation,
    private val checkDatesAreSameDayInLocation: CheckDatesAreSameDayInLocation,
    private val todayIsValidForAppointmentPreferences: VerifyTodayIsValidForAppointmentPreferences

) : BaseRequestArgUseCase<GetValidAppointmentPreferenceTimeframesForDate.RequestValues, List<AppointmentPreferenceTimeFrame>> {

    data class RequestValues(val date: DateTime, val locationId: String)

    private fun hourIsInMorning(hour: Int) = hour >= 0 && hour < 12

    private fun hourIsInAfternoon(hour: Int) = hour >= 12 && hour < 17

    /**
     * Used when the location has no office hours at all: today yields only AFTERNOON, and any
     * other day yields MORNING, AFTERNOON, ANYTIME.
     */
    private fun getTimeframesForNoOfficeHoursAvailable(morningCanBeSelected: Boolean): List<AppointmentPreferenceTimeFrame> {
        val list = mutableListOf<AppointmentPreferenceTimeFrame>()
        if (morningCanBeSelected) {
            list += listOf(AppointmentPreferenceTimeFrame.MORNING)
        }
        list += AppointmentPreferenceTimeFrame.AFTERNOON
        if (morningCanBeSelected) {
            list += listOf(AppointmentPreferenceTimeFrame.ANYTIME)
        }
        return list
    }

    private fun startOrEndIsInMorning(startHour: Int, endHour: Int) =
        hourIsInMorning(startHour) || hourIsInMorning(endHour)

    /**
     * The third clause covers a range that starts before noon and ends at 17 or later, such as
     * 09:00–18:00, whose two ends fall in neither afternoon hour.
     */
    private fun startOrEndIsInAfternoon(startHour: Int, endHour: Int) =
        hourIsInAfternoon(startHour) || hourIsInAfternoon(endHour) || (startHour < 12 && endHour >= 17)

    override fun invoke(requestValues: RequestValues): List<AppointmentPreferenceTimeFrame> {

        val officeHours = getParsedOfficeHoursForLocationId.invoke(requestValues.locationId)
        val integer = convertDateTimeDayToOfficeHoursDay.invoke(requestValues.date.dayOfWeek).toInt()

        // A weekday with no entry yields an empty list, so a closed day returns no timeframes
        // unless the whole map is empty.
        val officeHoursForDay = officeHours.dailyOfficeHours[integer] ?: emptyList()
        val currentLocationTime = getCurrentDateTimeForLocation.invoke(requestValues.locationId)

        val isCurrentDay = checkDatesAreSameDayInLocation.invoke(
            CheckDatesAreSameDayInLocation.RequestValues(
                firstDate = requestValues.date,
                secondDate = currentLocationTime,
                locationId = requestValues.locationId
            )
        )

        // Cleared for today, which also keeps ANYTIME out, since ANYTIME needs the morning flag.
        var morningCanBeSelected = true

        if (isCurrentDay) {
            if (!todayIsValidForAppointmentPreferences(
                    VerifyTodayIsValidForAppointmentPreferences.RequestValues(
                        currentDateInTimeZone =  currentLocationTime,
                        officeHours = officeHours
                    )
                )
            ) {
                error("We are trying to retrieve timeframes for an invalid day!")
            }
            morningCanBeSelected = false
        }

        if (officeHours.dailyOfficeHours.isEmpty()) {
            return getTimeframesForNoOfficeHoursAvailable(morningCanBeSelected)
        }

        var morningTimeframeWasAdded = false
        var afternoonTimeframeWasAdded = false

        val set = mutableSetOf<AppointmentPreferenceTimeFrame>()

        // Only the hour is compared, so a range of 08:00–12:00 counts as both morning (start 8)
        // and afternoon (end 12) and therefore gains ANYTIME.
        officeHoursForDay.forEach { officeHrs: SPLocationOfficeHoursTimeRangeTuple ->
            val startHour = parseOfficeHoursDateString(officeHrs.startTime).hourOfDay
            val endHour = parseOfficeHoursDateString(officeHrs.endTime).hourOfDay

            if (morningCanBeSelected &&
                !morningTimeframeWasAdded &&
                startOrEndIsInMorning(startHour, endHour)
            ) {
                set.add(AppointmentPreferenceTimeFrame.MORNING)
                morningTimeframeWasAdded = true
            }

            if (!afternoonTimeframeWasAdded && startOrEndIsInAfternoon(startHour, endHour)) {
                set.add(AppointmentPreferenceTimeFrame.AFTERNOON)
                afternoonTimeframeWasAdded = true
            }
        }

        if (morningTimeframeWasAdded && afternoonTimeframeWasAdded) {
            set.add(AppointmentPreferenceTimeFrame.ANYTIME)
        }

        // The set keeps insertion order, so timeframes appear in the order their ranges matched,
        // with ANYTIME last.
        return set.toList()
    }
}
