package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit

import androidx.annotation.Keep
import app.media2.AppDate
import com.obmevia.sightplanlib.model.task.SPProgressItem
import org.joda.time.DateTime

/**
 * An exception thrown when editing a task
 */
@Keep
class TaskEditException(errorMessage: String) : Exception(errorMessage) {

    companion object {
        /**
         * Create a new [TaskEditException] with a specific message to indicate a problem with the
         * schedule. The message contains the task id and revision, the schedule that was to be set
         * and the current device time for easier tracking
         */
        @JvmStatic
        fun forDueDate(progressItem: SPProgressItem, schedule: DateTime): TaskEditException {

            // With no document, the id and revision are null, and StringBuilder appends them as
            // the text "null".
            val taskId = progressItem.document?.b
            val taskRevisionId = progressItem.document?.j()
            // Two separate AppDate instances are made, so the local and UTC times may differ
            // slightly.
            val deviceTime = AppDate()
            val deviceTimeUtc = AppDate().formatIso()

            val errorMessage = StringBuilder()
                .append("A task has been edited or created with a DueDate that occurs BEFORE the end of today! ")
                .append("Catching this and forcing to 'end of today', but this MUST be fixed! ")
                .append("TaskId=>").append(taskId)
                .append(" TaskRevisionId=>").append(taskRevisionId)
                .append(" ScheduleToSet=>").append(schedule)
                .append(" DeviceTime=>").append(deviceTime)
                .append(" DeviceTimeUTC=>").append(deviceTimeUtc)
                .toString()

            // The exception is only built here; throwing or logging it is left to the caller.
            return TaskEditException(errorMessage)
        }
    }

}
