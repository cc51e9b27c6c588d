/*
 * Turns the pending appointment-preference date for a location into the start and end epoch millis
 * of a chosen timeframe on that same day. invoke fetches the date, picks one of three interval
 * builders by timeframe, and returns the interval bounds. Each builder keeps the date's own zone
 * and changes only time-of-day fields, so both bounds fall on the date's calendar day.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.AppointmentPreferenceTimeFrame

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.Interval

class GetStartAndEndDateForAppointmentPreferenceTimeframe @Inject constructor(private val getPendingAppointmentPreferenceDate: GetPendingAppointmentPreferenceDate) :
    BaseRequestArgUseCase<GetStartAndEndDateForAppointmentPreferenceTimeframe.RequestValues, GetStartAndEndDateForAppointmentPreferenceTimeframe.ResponseValues> {

    data class RequestValues(val locationId: String, val timeframe: AppointmentPreferenceTimeFrame)

    data class ResponseValues(
        val startDate: Long,
        val endDate: Long
    )

    /**
     * Afternoon spans 12:00:00.000 to 16:59:59.999; for example, a date of 10 June 09:30 gives 10
     * June 12:00 to 10 June 16:59:59.999.
     */
    private fun startAndEndForAfternoon(currentApptPrefDate: DateTime): Interval {
        val startDate = currentApptPrefDate
            .withHourOfDay(12)
            .minuteOfHour().withMinimumValue()
            .secondOfMinute().withMinimumValue()
            .millisOfSecond().withMinimumValue()
        val endDate = currentApptPrefDate
            .withHourOfDay(16)
            .minuteOfHour().withMaximumValue()
            .secondOfMinute().withMaximumValue()
            .millisOfSecond().withMaximumValue()
        return Interval(startDate, endDate)
    }

    private fun startAndEndForAnytime(currentApptPrefDate: DateTime): Interval {
        // withTimeAtStartOfDay is used rather than setting hour 0, so a day whose midnight is
        // skipped by a zone change still gets a valid first instant.
        val startDate = currentApptPrefDate.withTimeAtStartOfDay()
        val endDate = currentApptPrefDate
            .hourOfDay().withMaximumValue()
            .minuteOfHour().withMaximumValue()
            .secondOfMinute().withMaximumValue()
            .millisOfSecond().withMaximumValue()
        return Interval(startDate, endDate)
    }

    private fun startAndEndForMorning(currentApptPrefDate: DateTime): Interval {
        val startDate = currentApptPrefDate.withTimeAtStartOfDay()
        // Morning ends at 11:59:59.999, the millisecond before the afternoon start.
        val endDate = currentApptPrefDate
            .withHourOfDay(11)
            .minuteOfHour().withMaximumValue()
            .secondOfMinute().withMaximumValue()
            .millisOfSecond().withMaximumValue()
        return Interval(startDate, endDate)
    }

    /**
     * Throws IllegalStateException when no date is pending or the timeframe has no branch. The end
     * millis is inclusive and sits one millisecond before the next hour boundary.
     */
    override fun invoke(requestValues: RequestValues): ResponseValues {
        val currentApptPrefDate = getPendingAppointmentPreferenceDate.invoke(requestValues.locationId)
        ?: error("We are selecting a timeframe when there is no date selected")
        val timeframe = requestValues.timeframe
        val interval: Interval = when (timeframe) {
            AppointmentPreferenceTimeFrame.MORNING -> startAndEndForMorning(currentApptPrefDate)
            AppointmentPreferenceTimeFrame.AFTERNOON -> startAndEndForAfternoon(
                currentApptPrefDate
            )
            AppointmentPreferenceTimeFrame.ANYTIME -> startAndEndForAnytime(currentApptPrefDate)
            else -> error("We are attempting to get start and end date for an unsupported timeframe!")
        }
        return ResponseValues(interval.startMillis, interval.endMillis)
    }
}
