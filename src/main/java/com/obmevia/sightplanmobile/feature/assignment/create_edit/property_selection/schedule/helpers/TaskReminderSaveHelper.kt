/*
 * Turns reminders picked in the schedule screen into reminder records stored on a progress item,
 * with one path for create and one for edit. Both paths check each selected reminder, drop any
 * whose choice is NONE, and give unsaved ones a new UUID. They then serialize the list through the
 * transformer into a raw map and set it on the item. The edit path first reads the item's current
 * reminders, and when the set differs it adds a "task-reminder-edited" changelog entry with the
 * old and new maps. Both return ModelChangeReturnValues holding the single item plus any
 * changelogs.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import app.di2.AppSession
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPReminder
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanlib.util.UUIDGenerator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.TaskScheduleReminderChoice
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedReminder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.ModelChangeReturnValues
import javax.inject.Inject

class TaskReminderSaveHelper @Inject constructor(
    private val reminderTransformer: SPReminderTransformer,
    private val uuidGenerator: UUIDGenerator,
){

    /**
     * Only sizes and ids are compared. Old [a,b] against new [a,c] is a change because c is not
     * found. Old [a,b] against new [a,a] is no change, because the sizes match and every new id
     * exists in the old list. A reminder that keeps its id but changes tag or type also counts as
     * unchanged.
     */
    private fun checkIfRemindersHasChanged(oldSPReminders: List<SPReminder>,
                                           newSPReminders: List<SPReminder>): Boolean{
        if(oldSPReminders.size != newSPReminders.size)
            return true

        val newUniqueReminders = newSPReminders.filter{
            reminder ->
            oldSPReminders.find({it.id == reminder.id}) == null
        }

        return newUniqueReminders.isNotEmpty()
    }

    /**
     * The payload records the item's id, both reminder maps, its start and due dates, and whether
     * it uses advanced scheduling. The parent id is filled in only when the item is an SPTask and
     * is null otherwise. The entry is attributed to the current AppSession user.
     */
    private fun createReminderEditChangeLog(progressItem: SPProgressItem,
                                            oldSerializedReminders: Map<String, Any?>,
                                            newSerializedReminders: Map<String, Any?>): SPChangeLogEntry{

        val data = mapOf(
            "assignmentId" to progressItem.docId(),
            "oldValue" to oldSerializedReminders,
            "newValue" to newSerializedReminders,
            "assignmentParent" to (progressItem as? SPTask)?.parentId,
            "startDate" to progressItem.startDate,
            "dueDate" to progressItem.dueDate,
            "advancedScheduling" to progressItem.usesAdvancedScheduling()
        )

        return SPChangeLogEntry(
            "task-reminder-edited",
            progressItem,
            AppSession.getInstance().user,
            progressItem.locationRoot,
            data,
            null,
            false
        )
    }

    private fun selectedReminderToSPReminder(reminder: SelectedReminder): SPReminder{
        // An id of "not_set" marks a reminder that has never been saved, so it gets a fresh UUID.
        // Existing reminders keep their id, which lets the edit comparison match them against the
        // stored ones.
        val reminderId = if(reminder.id == "not_set")
            uuidGenerator.generateUuid() else reminder.id

        return SPReminder(
            id = reminderId,
            tag = reminderTransformer.serializeReminderChoice(reminder.reminderChoice),
            type = reminderTransformer.serializeReminderType(reminder.type)
        )
    }

    private fun selectedRemindersToSPReminders(reminders: List<SelectedReminder>): List<SPReminder>{
        // A single invalid reminder aborts the whole conversion with IllegalStateException before
        // anything is set on the item. A NONE choice yields null and is dropped, so it produces no
        // stored record.
        return reminders.mapNotNull { reminder ->
            if(!reminder.isValid())
                throw IllegalStateException("Attempting to save invalid reminder: $reminder")

            if(reminder.reminderChoice == TaskScheduleReminderChoice.NONE)
                return@mapNotNull null

            selectedReminderToSPReminder(reminder)
        }
    }

    private fun serializeSPReminders(reminders: List<SPReminder>): Map<String, Any> {
        return reminderTransformer.remindersToRawMap(reminders)
    }

    /**
     * A new item has no earlier reminders to compare against, so no changelog is produced.
     */
    fun addRemindersToProgressItemForCreation(selectedReminders: List<SelectedReminder>,
                                              progressItem: SPProgressItem): ModelChangeReturnValues{
        val newSPReminders = selectedRemindersToSPReminders(selectedReminders)
        progressItem.setReminders(serializeSPReminders(newSPReminders))

        return ModelChangeReturnValues(
            models = listOf(progressItem),
            changelogs = emptyList()
        )
    }

    fun addRemindersToProgressItemsForEdit(selectedReminders: List<SelectedReminder>,
                                           progressItem: SPProgressItem): ModelChangeReturnValues{

        // The old reminders must be read here, before setReminders overwrites them below, because
        // both the change check and the changelog's old value depend on them.
        val oldRemindersRawMap = progressItem.rawReminders
        val oldSPReminders = reminderTransformer.rawMapToSPReminders(oldRemindersRawMap)

        val newSPReminders = selectedRemindersToSPReminders(selectedReminders)
        val newRemindersRawMap = reminderTransformer.remindersToRawMap(newSPReminders)

        val changeLogs = mutableListOf<SPChangeLogEntry>()
        if(checkIfRemindersHasChanged(oldSPReminders, newSPReminders)){
            val changeLog = createReminderEditChangeLog(
                progressItem = progressItem,
                oldSerializedReminders = oldRemindersRawMap,
                newSerializedReminders = newRemindersRawMap
            )

            changeLogs.add(changeLog)
        }

        // The new map is written whether or not a change was detected.
        progressItem.setReminders(newRemindersRawMap)

        return ModelChangeReturnValues(
            models = listOf(progressItem),
            changelogs = changeLogs,
        )
    }

}
