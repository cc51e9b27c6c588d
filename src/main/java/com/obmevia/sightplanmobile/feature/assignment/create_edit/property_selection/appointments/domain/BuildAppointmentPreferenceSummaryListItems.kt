/*
 * Builds the two rows of an appointment preference summary, date first and timeframe second, from
 * the current pending preference. The date row is always enabled and shows the formatted start
 * date once one is set. The timeframe row shows its label unless the timeframe is UNDEFINED, and
 * it is enabled only when both start and end dates are set. The location id is used only to format
 * the date.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import app.status.StringResource

import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.AppointmentPreferenceTimeFrame
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceSubNavListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceUIModel

import javax.inject.Inject

class BuildAppointmentPreferenceSummaryListItems @Inject constructor(
    private val getCurrentPendingAppointmentPreference: GetCurrentPendingAppointmentPreference,
    private val timeFrameToDisplayableString: ConvertAppointmentPreferenceTimeFrameToDisplayableString,
    private val dateToDisplayableString: FormatDateMillisToShortMonthDayYear
) : BaseRequestArgUseCase<BuildAppointmentPreferenceSummaryListItems.RequestValues, List<AppointmentPreferenceUIModel>> {
    override fun invoke(requestValues: RequestValues): List<AppointmentPreferenceUIModel> {
        val (locationId) = requestValues

        // Read once and passed to both builders, so the two rows reflect the same pending
        // preference.
        val pendingPreference = getCurrentPendingAppointmentPreference()

        return listOf(
            buildDateItem(pendingPreference, locationId),
            buildTimeframeItem(pendingPreference)
        )
    }

    private fun buildTimeframeItem(pendingPreference: PendingAppointmentPreference): AppointmentPreferenceUIModel {
        val timeFrameDisplayTextString =
            if (pendingPreference.timeFrame === AppointmentPreferenceTimeFrame.UNDEFINED) null
            else StringResource(timeFrameToDisplayableString(pendingPreference.timeFrame))
        // The timeframe item is only enabled once a full date range has been selected.
        return AppointmentPreferenceSubNavListItem(
            MODEL_ID_TIMEFRAME_NAV,
            SERVICE_TIMEFRAME_TITLE,
            SERVICE_APPOINTMENT_PREFERENCE_STATUS_TEXT,
            timeFrameDisplayTextString,
            hasDate(pendingPreference)
        )
    }

    private fun buildDateItem(
        pendingPreference: PendingAppointmentPreference,
        locationId: String
    ): AppointmentPreferenceUIModel {
        // Text is built only when startDate is set, and only startDate is formatted. endDate never
        // appears in the text.
        val dateDisplayTextString =
            if (pendingPreference.startDate != null) convertDateToDisplayString(
                pendingPreference,
                locationId
            )
            else null

        // The final true keeps the date row enabled in every state, unlike the timeframe row,
        // which depends on hasDate.
        return AppointmentPreferenceSubNavListItem(
            MODEL_ID_DATE_NAV,
            SERVICE_DATE_TITLE,
            SERVICE_APPOINTMENT_PREFERENCE_STATUS_TEXT,
            dateDisplayTextString,
            true
        )
    }

    /**
     * Both dates are required, so a start date without an end date leaves the timeframe row
     * disabled.
     */
    private fun hasDate(pendingPreference: PendingAppointmentPreference) =
        pendingPreference.startDate != null && pendingPreference.endDate != null

    /**
     * Called only after buildDateItem has checked startDate against null, which is what keeps the
     * !! from throwing.
     */
    private fun convertDateToDisplayString(pendingPreference: PendingAppointmentPreference, locationId: String) =
        dateToDisplayableString(
            FormatDateMillisToShortMonthDayYear.RequestValues(
                pendingPreference.startDate!!,
                locationId
            )
        )

    data class RequestValues(val locationId: String)

    companion object {

        // Fixed ids that tell the date row apart from the timeframe row.
        private const val MODEL_ID_DATE_NAV = "date"
        private const val MODEL_ID_TIMEFRAME_NAV = "timeframe"

        // The same status text resource is passed to both rows.
        private val SERVICE_APPOINTMENT_PREFERENCE_STATUS_TEXT =
            R.string.build_appointment_preference_summary_list_items_2
        private val SERVICE_TIMEFRAME_TITLE =
            R.string.build_appointment_preference_summary_list_items_3
        private val SERVICE_DATE_TITLE =
            R.string.build_appointment_preference_summary_list_items
    }
}
