/*
 * Pairs a schedule group with an optional time in epoch milliseconds. A date is valid for every
 * group except Unscheduled, and timeExists only checks whether a time is set.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models

import android.os.Parcelable
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import kotlinx.parcelize.Parcelize

@Parcelize
data class SelectedDate(val group: SPOpenScheduleGroup, val time: Long?): Parcelable {

    fun isValid() = group != SPOpenScheduleGroup.Unscheduled

    fun timeExists() = time != null

}
