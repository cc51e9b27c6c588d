/*
 * Builds the selectable timeframe rows for a location's pending appointment date. It looks up the
 * pending date and asks which timeframes are valid for that date. It then emits one selection row
 * for each valid timeframe, in the order returned. Each row has a serialized id, a display label,
 * an icon and a checked flag that is true only for the pending timeframe. A pending date must
 * exist before this runs, and the validity lookup may return only MORNING, AFTERNOON or ANYTIME.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import app.status.StringResource

import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.AppointmentPreferenceTimeFrame
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceSelectionListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceUIModel

import javax.inject.Inject

class BuildAppointmentPreferenceTimeFrameListItems @Inject constructor(
    private val getPendingAppointmentPreferenceDate: GetPendingAppointmentPreferenceDate,
    private val getValidAppointmentPreferenceTimeframesForDate: GetValidAppointmentPreferenceTimeframesForDate,
    private val convertAppointmentPreferenceTimeFrameToDisplayableString: ConvertAppointmentPreferenceTimeFrameToDisplayableString,
    private val getPendingAppointmentPreferenceTimeFrame: GetPendingAppointmentPreferenceTimeFrame,
    private val serializeAppointmentPreferenceTimeFrame: SerializeAppointmentPreferenceTimeFrame
) : BaseRequestArgUseCase<BuildAppointmentPreferenceTimeFrameListItems.RequestValues, List<AppointmentPreferenceUIModel>> {

    override fun invoke(requestValues: RequestValues): List<AppointmentPreferenceUIModel> {
        val (locationId) = requestValues

        // Get the timeframes to iterate
        val timeframesForSelectedDate = getTimeFrames(locationId)

        val items = ArrayList<AppointmentPreferenceUIModel>()
        // Read once before the loop, so every row is compared against the same pending value.
        val pendingTimeframe = getPendingAppointmentPreferenceTimeFrame()

        // Row order and count follow the list from the validity lookup, and an empty list gives an
        // empty result. For example, with AFTERNOON pending and valid timeframes MORNING and
        // AFTERNOON, the result is an unchecked morning row followed by a checked afternoon row.
        for (timeframe in timeframesForSelectedDate) {
            // Any other value, such as UNDEFINED, throws IllegalStateException, and no partial
            // list is returned.
            val listItem = when (timeframe) {
                AppointmentPreferenceTimeFrame.MORNING -> getMorningItem(pendingTimeframe)
                AppointmentPreferenceTimeFrame.AFTERNOON -> getAfternoonItem(pendingTimeframe)
                AppointmentPreferenceTimeFrame.ANYTIME -> getAnytimeItem(pendingTimeframe)
                else -> throw IllegalStateException("Attempting to build time frame model for unsupported timeframe!")
            }
            items.add(listItem)
        }
        return items
    }

    private fun getTimeFrames(locationId: String): List<AppointmentPreferenceTimeFrame> {
        // The !! throws NullPointerException when no pending date is set for the location, so a
        // date must be chosen before timeframes are listed.
        val date = getPendingAppointmentPreferenceDate(locationId)!!
        return getValidAppointmentPreferenceTimeframesForDate(
            GetValidAppointmentPreferenceTimeframesForDate.RequestValues(
                date,
                locationId
            )
        )
    }

    /**
     * The three item builders differ only in their timeframe constant and icon. Each one
     * serializes and labels its own constant, independent of the pending value.
     */
    private fun getAnytimeItem(pendingTimeframe: AppointmentPreferenceTimeFrame) =
        AppointmentPreferenceSelectionListItem(
            serializeAppointmentPreferenceTimeFrame(AppointmentPreferenceTimeFrame.ANYTIME),
            StringResource(convertAppointmentPreferenceTimeFrameToDisplayableString(AppointmentPreferenceTimeFrame.ANYTIME)),
            SERVICE_ANYTIME_ICON,
            pendingTimeframe === AppointmentPreferenceTimeFrame.ANYTIME
        )

    private fun getMorningItem(pendingTimeframe: AppointmentPreferenceTimeFrame) =
        AppointmentPreferenceSelectionListItem(
            serializeAppointmentPreferenceTimeFrame(AppointmentPreferenceTimeFrame.MORNING),
            StringResource(convertAppointmentPreferenceTimeFrameToDisplayableString(AppointmentPreferenceTimeFrame.MORNING)),
            SERVICE_MORNING_ICON,
            pendingTimeframe === AppointmentPreferenceTimeFrame.MORNING
        )

    private fun getAfternoonItem(pendingTimeframe: AppointmentPreferenceTimeFrame) =
        AppointmentPreferenceSelectionListItem(
            serializeAppointmentPreferenceTimeFrame(AppointmentPreferenceTimeFrame.AFTERNOON),
            StringResource(convertAppointmentPreferenceTimeFrameToDisplayableString(AppointmentPreferenceTimeFrame.AFTERNOON)),
            SERVICE_AFTERNOON_ICON,
            pendingTimeframe === AppointmentPreferenceTimeFrame.AFTERNOON
        )

    data class RequestValues(val locationId: String)

    companion object {

        // Icon drawables, one for each supported timeframe.
        private val SERVICE_ANYTIME_ICON =
            R.drawable.build_appointment_preference_time_frame_list_items_3
        private val SERVICE_MORNING_ICON =
            R.drawable.build_appointment_preference_time_frame_list_items_2
        private val SERVICE_AFTERNOON_ICON =
            R.drawable.build_appointment_preference_time_frame_list_items
    }
}
