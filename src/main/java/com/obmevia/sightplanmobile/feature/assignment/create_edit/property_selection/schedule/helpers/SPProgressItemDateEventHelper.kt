package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import app.di2.AppSession
import app.media2.AppDate

import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.status.helpers.TaskStatusTagHistoryItem
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.ModelChangeReturnValues

import javax.inject.Inject

import org.joda.time.DateTime

class SPProgressItemDateEventHelper @Inject constructor(
    private val advancedOpenScheduleGroupHelper: AdvancedOpenScheduleGroupHelper
) {

    @Suppress("UNCHECKED_CAST")
    private fun addPastDueDateToTagStatusHistoryItem(tagStatusHistoryItem: Map<String, Any?>, progressItem: SPProgressItem) {
        // This is a hard cast, so details must already be a mutable map. The copy made by
        // copyMostRecentTagStatusHistoryItem provides one.
        val details = tagStatusHistoryItem["details"] as MutableMap<String, Any?>
        // Any existing past-due keys are kept. Only the date is overwritten.
        val pastDue = details["past-due"] as? MutableMap<String, Any?> ?: mutableMapOf()
        pastDue["date"] = progressItem.dueDate?.formatIso()
        details["past-due"] = pastDue
    }

    private fun addTagStatusHistoryItemToProgressItem(progressItem: SPProgressItem, historyItemMap: Map<String, Any?>) {
        val item = TaskStatusTagHistoryItem.constructFromMap(historyItemMap)
        progressItem.statusTagHelper.pushNewStatus(item)
    }

    @Suppress("UNCHECKED_CAST")
    private fun addTaskStartToTagStatusHistoryItem(tagStatusHistoryItem: Map<String, Any?>, progressItem: SPProgressItem) {
        val details = tagStatusHistoryItem["details"] as MutableMap<String, Any?>
        val taskStarted = details["task-started"] as? MutableMap<String, Any?> ?: mutableMapOf()
        taskStarted["date"] = progressItem.startDate?.formatIso()
        details["task-started"] = taskStarted
    }

    @Suppress("UNCHECKED_CAST")
    private fun copyMostRecentTagStatusHistoryItem(itemToCopy: Map<String, Any?>): MutableMap<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map.putAll(itemToCopy)

        val details = mutableMapOf<String, Any?>()
        details.putAll(map["details"] as? MutableMap<String, Any?> ?: mapOf())
        map["details"] = details

        return map
    }

    private fun createPastDueChangeLogEntry(progressItem: SPProgressItem): SPChangeLogEntry {
        val changeLogEntryDetails = HashMap<String, Any?>()

        changeLogEntryDetails["date"] = progressItem.dueDate!!.formatIso()
        // Both fields use the due date, so the log is dated at the due date rather than at the
        // moment it is created.
        changeLogEntryDetails["actualChangeLogDate"] = (progressItem.dueDate!!).formatIso()
        changeLogEntryDetails["assignmentId"] = progressItem.docId()!!

        // Only an SPTask has a parent. Any other progress item records a null parent.
        val parentId = if (progressItem is SPTask) progressItem.parentId else null
        changeLogEntryDetails["assignmentParent"] = parentId

        return SPChangeLogEntry(
            "past-due",
            progressItem,
            AppSession.getInstance().user,
            progressItem.locationRoot,
            changeLogEntryDetails,
            null,
            false
        )
    }

    private fun createTaskStartChangeLogEntry(progressItem: SPProgressItem): SPChangeLogEntry {
        val changeLogEntryDetails = HashMap<String, Any?>()

        changeLogEntryDetails["date"] = progressItem.startDate!!.formatIso()
        changeLogEntryDetails["actualChangeLogDate"] = (progressItem.startDate!!).formatIso()
        changeLogEntryDetails["assignmentId"] = progressItem.docId()!!

        val parentId = if (progressItem is SPTask) progressItem.parentId else null
        changeLogEntryDetails["assignmentParent"] = parentId

        return SPChangeLogEntry(
            "task-started",
            progressItem,
            AppSession.getInstance().user,
            progressItem.locationRoot,
            changeLogEntryDetails,
            null,
            false
        )
    }

    private fun shouldCreatePastDueChangeLog(progressItem: SPProgressItem, tagStatusHistory: List<Map<String, Any?>>): Boolean {
        // A past due date entry should be created if the assignment:
        // 1.) Has a due date that starts before now
        // 2.) Does not have an existing tag status history entry with the same due date as it's progress item.

        val dueDateStartOffsetFromNow = DateTime(progressItem.dueDate)
        // Joda treats a null instant as the current time, so a null due date is not after now and
        // the check continues.
        if (dueDateStartOffsetFromNow.isAfterNow) {
            // Due date hasn't started yet
            return false
        }

        // Every history entry is checked, not only the most recent, so a due date already recorded
        // anywhere is never logged twice.
        tagStatusHistory.forEach {
            @Suppress("UNCHECKED_CAST")
            val pastDue = ((it["details"] as? Map<String, Any?>)?.get("past-due") as? Map<String, Any?>)

            // An entry counts as a match only when its parsed date equals the progress item's due
            // date. Moving the due date produces a new entry.
            if (AppDate.parseDate((pastDue?.get("date") as String?)) == progressItem.dueDate) {
                // Does contain an entry that has a due date that is the same as the progress item's due date
                // So do not create changelog entry to add a new entry.
                return false
            }
        }

        return true
    }

    private fun shouldCreateTaskStartChangeLog(progressItem: SPProgressItem, tagStatusHistory: List<Map<String, Any?>>): Boolean {
        // A task started entry should be created if the assignment:
        // 1.) Has a start date that starts before now
        // 2.) Does not have an existing tag status history entry with the same start date as it's progress item.

        val startDateStartOffsetFromNow = DateTime(progressItem.startDate)
        if (startDateStartOffsetFromNow.isAfterNow) {
            // Start date hasn't started yet
            return false
        }

        tagStatusHistory.forEach {
            @Suppress("UNCHECKED_CAST")
            val taskStarted = ((it["details"] as? Map<String, Any?>)?.get("task-started") as? Map<String, Any?>)

            if (AppDate.parseDate(taskStarted?.get("date") as String?) == progressItem.startDate) {
                // Does contain an entry that has a start date that is the same as the progress item's start date
                // So do not create changelog entry to add a new entry.
                return false
            }
        }

        return true
    }

    fun updateProgressItemForDateEvents(progressItem: SPProgressItem): ModelChangeReturnValues {
        // Check if the progressItem is past due:
        // 1.) If it is past due, ensure that the most recent tag status history item has a past due date entry
        // 2.) If it is past due, ensure that a new tag status history item has been created with past due tag

        val statusTagHelper = progressItem.statusTagHelper
        val dueDateStartOffsetFromNow = DateTime(progressItem.dueDate)
        val serializedTagStatus = statusTagHelper.serializeStatusTagHistory()
        @Suppress("UNCHECKED_CAST")
        val tagStatusHistory = (serializedTagStatus["tagStatus"] as List<Map<String, Any?>>)
        val changeLogs = mutableListOf<SPChangeLogEntry>()
        // Index 0 is treated as the most recent history entry, so an empty history throws here.
        // The top-level map and its details map are copied, so keys added below do not appear in
        // that entry's own details map.
        val mostRecentTagStatusHistoryItemCopy = copyMostRecentTagStatusHistoryItem(tagStatusHistory[0])

        // Once set to true, wasPastDue is never cleared here, even if the due date is later moved
        // into the future.
        if (progressItem.wasPastDue != true) {
            progressItem.wasPastDue = dueDateStartOffsetFromNow.isBeforeNow
        }

        val shouldCreatePastDueChangeLog = shouldCreatePastDueChangeLog(progressItem, tagStatusHistory)
        var shouldCreateTaskStartChangeLog = false

        // Task-start events are only considered when advanced scheduling is enabled for this item.
        // Otherwise only past-due can fire.
        if (advancedOpenScheduleGroupHelper.advancedSchedulingEnabledForTask(progressItem)) {
            shouldCreateTaskStartChangeLog = shouldCreateTaskStartChangeLog(progressItem, tagStatusHistory)
        }

        if (shouldCreatePastDueChangeLog) {
            addPastDueDateToTagStatusHistoryItem(mostRecentTagStatusHistoryItemCopy, progressItem)
            changeLogs.add(createPastDueChangeLogEntry(progressItem))
        }

        if (shouldCreateTaskStartChangeLog) {
            addTaskStartToTagStatusHistoryItem(mostRecentTagStatusHistoryItemCopy, progressItem)
            changeLogs.add(createTaskStartChangeLogEntry(progressItem))
        }

        // When both events fire, one new history item carries both the past-due and task-started
        // details. Nothing is pushed when neither fires.
        if (shouldCreatePastDueChangeLog || shouldCreateTaskStartChangeLog) {
            addTagStatusHistoryItemToProgressItem(progressItem, mostRecentTagStatusHistoryItemCopy)
        }

        // The progress item is always returned, even when the change log list is empty.
        return ModelChangeReturnValues(listOf(progressItem), changeLogs)
    }
}
