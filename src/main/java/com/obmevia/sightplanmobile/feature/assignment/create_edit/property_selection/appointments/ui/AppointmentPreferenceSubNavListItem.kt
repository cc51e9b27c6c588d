/*
 * Describes one sub-navigation row of the appointment preference list: its id, label resource,
 * optional hint and value, and whether it can be used. It is typed as SUB_NAV and also acts as a
 * TaskCreateEditSubNavListItem.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

import app.status.DisplayText

import androidx.annotation.StringRes

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.TaskCreateEditSubNavListItem

data class AppointmentPreferenceSubNavListItem(override val id: String,
                                               @StringRes override val mainText: Int,
                                               @StringRes override val displayValueHint: Int?,
                                               override val displayValue: DisplayText?,
                                               val enabled: Boolean)
    : AppointmentPreferenceUIModel(AppointmentPreferenceUIModelType.SUB_NAV), TaskCreateEditSubNavListItem {

    override fun isEnabled(): Boolean = enabled

    companion object {
         /**
          * The summary controller matches a row id against these values to open either the
          * timeframe list or the date picker.
          */
         const val APPT_PREF_ID_TIMEFRAME = "timeframe"
         const val APPT_PREF_ID_DATE = "date"
    }

}
