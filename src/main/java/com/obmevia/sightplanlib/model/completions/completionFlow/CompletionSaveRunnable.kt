/*
 * Saves a completion change on a progress item in one of three modes. The constructor used to
 * build the runnable picks the mode, and run() acts on it. The attachment-edit mode passes every
 * field to CompletionHandler.submitCompletionEdit. The complete-rating mode saves the media
 * helper, both completions and the item, then compares old and new comments and cost entries and
 * writes create, update or delete change-log entries through a TaggedHolder. The reopen mode saves
 * the same objects, sets a pending step, reopens the parent project for a subtask and logs a
 * task-reopen entry. Fields are typed Any and cast back in run(), so each constructor's argument
 * types decide what those casts will meet.
 */
package com.obmevia.sightplanlib.model.completions.completionFlow

import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.task.ItemCompletionStep
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanlib.model.user.SPUser
import app.holder.TaggedHolder
import org.json.JSONObject
import app.task3.ProgressItemHelper
import app.kind.CompleteRatingHandler
import app.kind.ReopenRatingHandler

class CompletionSaveRunnable : Runnable {
    /**
     * Set only by a constructor, to one of the three companion constants, so the else branch in
     * run() handles only MODE_REOPEN_RATING.
     */
    val mode: Int
    /**
     * run() casts this back without checking, so it must hold the type that the building
     * constructor accepted for its mode.
     */
    val editContext: Any // MelneVelRatingEditMediaHelper, ArrayList
    /**
     * Both rating constructors accept null here, but both rating branches cast it to a non-null
     * SPUser, so those modes need a non-null user or the cast throws.
     */
    val user: Any? // SPUser, AttachmentFactory.AttachmentInfo
    val handler: Any // CompleteRatingHandler, ReopenRatingHandler, ArrayList
    val currentStep: ItemCompletionStep
    val newCompletion: SPItemCompletion
    val oldCompletion: SPItemCompletion
    val progressItem: SPProgressItem
    val completionInfo: JSONObject

    /**
     * The attachment branch casts to generic lists, whose element types cannot be checked at
     * runtime, so an element of the wrong type is found only where it is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (mode) {
            MODE_COMPLETION_EDIT_ATTACHMENTS -> CompletionHandler.submitCompletionEdit(
                newCompletion, editContext as ArrayList<AttachmentFactory>,
                user as AttachmentFactory.AttachmentInfo, handler as ArrayList<SPAttachment>,
                currentStep, progressItem, oldCompletion, completionInfo
            )
            MODE_COMPLETE_RATING -> {
                editContext as MelneVelRatingEditMediaHelper
                editContext.saveChanges()
                newCompletion.save()
                oldCompletion.save()
                progressItem.statusTagHelper.updateTagHistoryWithCompletion(newCompletion.document?.b, completionInfo)
                ProgressItemHelper.clearPendingCompletions(progressItem)
                // This is assigned before the change-log entries below because their completionId
                // values read progressItem.currentCompletionStep back.
                progressItem.currentCompletionStep = currentStep
                progressItem.save()
                val holder: TaggedHolder = TaggedHolder(user = user as SPUser, progressItem = progressItem)
                val notes: String? = oldCompletion.comment
                val newNotes: String? = newCompletion.comment
                // Null and empty comments both count as absent. Old "a" and new "" logs a delete.
                // Old "a" and new "b" logs an update. Old "a" and new "a", or both absent, logs
                // nothing. Only an absent old comment with a present new one reaches the else
                // branch and logs a create.
                if (!notes.isNullOrEmpty() || newNotes.isNullOrEmpty()) {
                    if (!notes.isNullOrEmpty() && newNotes.isNullOrEmpty()) {
                        holder.addCompletionEntry(
                            "rating-note-delete", mapOf(
                                "oldValue" to notes, "newValue" to null,
                                "completionId" to progressItem.currentCompletionStep!!.completionID
                            )
                        )
                    } else if (!notes.isNullOrEmpty() && !newNotes.isNullOrEmpty() && newNotes != notes) {
                        holder.addCompletionEntry(
                            "rating-note-update", mapOf(
                                "oldValue" to notes, "newValue" to newNotes,
                                "completionId" to progressItem.currentCompletionStep!!.completionID
                            )
                        )
                    }
                } else {
                    holder.addCompletionEntry(
                        "rating-note-create", mapOf(
                            "oldValue" to null, "newValue" to newNotes,
                            "completionId" to progressItem.currentCompletionStep!!.completionID
                        )
                    )
                }
                val costEntries: Map<String, Any?>? = oldCompletion.costEntries
                val newCostEntries: Map<String, Any?>? = newCompletion.costEntries
                // This uses the same four cases as the comments. The != test compares map
                // contents, so two maps with equal entries log no update.
                if (!costEntries.isNullOrEmpty() || newCostEntries.isNullOrEmpty()) {
                    if (!costEntries.isNullOrEmpty() && newCostEntries.isNullOrEmpty()) {
                        // A delete takes its completionId and costSheetId from the current step,
                        // because the new completion has no cost entries to describe.
                        holder.addCompletionEntry(
                            "rating-cost-delete",
                            mapOf(
                                "oldValue" to oldCompletion.costEntries, "newValue" to null,
                                "completionId" to progressItem.currentCompletionStep!!.completionID,
                                "costSheetId" to progressItem.currentCompletionStep!!.completion.costSheetId
                            )
                        )
                    } else if (!costEntries.isNullOrEmpty() && !newCostEntries.isNullOrEmpty() && newCostEntries != costEntries) {
                        // docId()!! throws if the new completion has no id. Update and create both
                        // read their ids from newCompletion.
                        holder.addCompletionEntry(
                            "rating-cost-update",
                            mapOf(
                                "oldValue" to oldCompletion.costEntries, "newValue" to newCompletion.costEntries,
                                "completionId" to newCompletion.docId()!!, "costSheetId" to newCompletion.costSheetId
                            )
                        )
                    }
                } else {
                    holder.addCompletionEntry(
                        "rating-cost-create",
                        mapOf(
                            "oldValue" to null, "newValue" to newCompletion.costEntries,
                            "completionId" to newCompletion.docId()!!, "costSheetId" to newCompletion.costSheetId
                        )
                    )
                }
                // This runs once, after both comparisons, so every entry added above goes through
                // a single save.
                holder.saveEntries()
            }
            else -> {
                editContext as MelneVelRatingEditMediaHelper
                editContext.saveChanges()
                newCompletion.save()
                oldCompletion.save()
                // The pending step is built from the new completion and the incoming step before
                // the item is saved, so the save includes it.
                progressItem.currentPendingCompletionStep = ItemCompletionStep.newPendingCompletionStep(newCompletion, currentStep)
                progressItem.currentCompletionStep = currentStep
                progressItem.save()
                // The cast expects every subtask to be an SPTask. The subtask's parent project is
                // then uncompleted by the same user.
                if (progressItem.isSubtask) ProgressItemHelper.uncompleteProject(
                    (progressItem as SPTask).parent,
                    user as SPUser
                )
                val entries: MutableList<SPChangeLogEntry> = ArrayList()
                // This is null when the key is missing or its value is not a map, because as?
                // gives null instead of throwing.
                val additionalInfo: MutableMap<String?, Any?>? = if (completionInfo.has("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO")) completionInfo["STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO"] as? MutableMap<String?, Any?> else null
                entries.add(
                    SPChangeLogEntry(
                        "task-reopen",
                        progressItem, user as SPUser,
                        progressItem.locationRoot, additionalInfo, null, false
                    )
                )
                // Only the task-reopen entry is added, so this loop saves one entry.
                for (entry: SPChangeLogEntry? in entries) entry!!.save()
            }
        }
    }

    /**
     * Builds a complete-rating run. The user may be null here but must be non-null for run() to
     * succeed.
     */
    constructor(
        editContext: MelneVelRatingEditMediaHelper, newCompletion: SPItemCompletion,
        oldCompletion: SPItemCompletion, progressItem: SPProgressItem, completionInfo: JSONObject,
        handler: CompleteRatingHandler, currentStep: ItemCompletionStep, user: SPUser?
    ) {
        mode = MODE_COMPLETE_RATING
        this.editContext = editContext
        this.newCompletion = newCompletion
        this.oldCompletion = oldCompletion
        this.progressItem = progressItem
        this.completionInfo = completionInfo
        this.handler = handler
        this.currentStep = currentStep
        this.user = user
    }

    /**
     * Builds a reopen run. The ReopenRatingHandler type separates this overload from the
     * complete-rating one.
     */
    constructor(
        editContext: MelneVelRatingEditMediaHelper,
        newCompletion: SPItemCompletion, oldCompletion: SPItemCompletion, progressItem: SPProgressItem,
        currentStep: ItemCompletionStep, handler: ReopenRatingHandler,
        user: SPUser?, completionInfo: JSONObject
    ) {
        mode = MODE_REOPEN_RATING
        this.editContext = editContext
        this.newCompletion = newCompletion
        this.oldCompletion = oldCompletion
        this.progressItem = progressItem
        this.completionInfo = completionInfo
        this.currentStep = currentStep
        this.handler = handler
        this.user = user
    }

    /**
     * Builds an attachment-edit run. The untyped lists are cast to AttachmentFactory and
     * SPAttachment lists in run().
     */
    constructor(
        newCompletion: SPItemCompletion, editContext: ArrayList<*>,
        user: AttachmentFactory.AttachmentInfo, handler: ArrayList<*>,
        currentStep: ItemCompletionStep, progressItem: SPProgressItem,
        oldCompletion: SPItemCompletion, completionInfo: JSONObject
    ) {
        mode = MODE_COMPLETION_EDIT_ATTACHMENTS
        this.newCompletion = newCompletion
        this.editContext = editContext
        this.user = user
        this.handler = handler
        this.currentStep = currentStep
        this.progressItem = progressItem
        this.oldCompletion = oldCompletion
        this.completionInfo = completionInfo
    }

    /**
     * These are private, so callers choose a mode only by choosing a constructor.
     */
    companion object {
        private const val MODE_COMPLETION_EDIT_ATTACHMENTS = 0
        private const val MODE_COMPLETE_RATING = 1
        private const val MODE_REOPEN_RATING = 2
    }

}
