/*
 * Builds SPChangeLogEntry records for edits to a task's schedule: due or start date moves, and
 * urgency turned on or off. Every entry is stamped with the current AppSession user and the
 * progress item's locationRoot. Its type is set by a fixed string for each kind of change.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import app.di2.AppSession

import app.media2.AppDate

import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.task.SPProgressItem

import javax.inject.Inject

import org.joda.time.DateTime

class RescheduleChangeLogCreator @Inject constructor() {

    /**
     * Date entries store both times as ISO strings under oldValue and newValue; a null oldDate
     * gives a null oldValue.
     */
    private fun changeLogForDateChange(
            changeLogType: String,
            progressItem: SPProgressItem,
            oldDate: AppDate?,
            newDate: AppDate
    ) : SPChangeLogEntry {
        return SPChangeLogEntry(
            changeLogType,
            progressItem,
            AppSession.getInstance().user, progressItem.locationRoot,
            hashMapOf(
                "oldValue" to oldDate?.formatIso(),
                "newValue" to newDate.formatIso()
            )
            , null, false
        )
    }

    fun changeLogForDueDateUpdate(
            progressItem: SPProgressItem,
            oldDueDate: DateTime,
            newDueDate: DateTime
    ) : SPChangeLogEntry {
        return changeLogForDateChange(
                "task-reschedule",
                progressItem,
                AppDate(oldDueDate.millis),
                AppDate(newDueDate.millis)
        )
    }

    /**
     * The previous start date may be null, in which case no AppDate is built and the entry's
     * oldValue is null; due-date updates always require both dates.
     */
    fun changeLogForStartDateUpdate(
            progressItem: SPProgressItem,
            oldStartDate: DateTime?,
            newStartDate: DateTime
    ) : SPChangeLogEntry {
        return changeLogForDateChange(
                "task-start-edited",
                progressItem,
                oldStartDate?.millis?.let { AppDate(it) },
                AppDate(newStartDate.millis)
        )
    }

    /**
     * Urgency entries carry no value map, only the type, item, user and location.
     */
    fun changeLogForUrgencyDisabled(progressItem: SPProgressItem) : SPChangeLogEntry {
        return SPChangeLogEntry(
                "task-non-urgent",
                progressItem,
                AppSession.getInstance().user,
                progressItem.locationRoot,
                null,
                null,
                false
        )
    }

    fun changeLogForUrgencyEnabled(progressItem: SPProgressItem) : SPChangeLogEntry {
        return SPChangeLogEntry(
                "task-urgent",
                progressItem,
                AppSession.getInstance().user,
                progressItem.locationRoot,
                null,
                null,
                false
        )
    }
}
