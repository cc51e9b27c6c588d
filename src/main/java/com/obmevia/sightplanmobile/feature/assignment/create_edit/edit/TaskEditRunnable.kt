/*
 * Runs one of three save sequences from a single Runnable: it forwards a task edit to
 * TaskEditHelper, reopens a completed task, or saves a rating completion. Each constructor fixes
 * the mode and packs its arguments into seven untyped fields. run() then casts those fields back
 * according to the mode. The rating and edit constructors put values into fields whose names
 * describe the reopen case, so a constructor and its matching branch of run() must be changed
 * together.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit

import com.obmevia.sightplanlib.model.completions.completionFlow.MelneVelRatingEditMediaHelper
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.task.ItemCompletionStep
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.user.SPUser
import app.holder.TaggedHolder
import app.kind.EditRatingHandler
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import app.task3.ProgressItemHelper
import app.task3.TaskReopener

/** Background save work for editing, reopening or rating a task; [mode] selects which one runs. */
class TaskEditRunnable : Runnable {

    /**
     * Set once by each constructor. 0 edits and 1 reopens. Any other value, in practice 2, takes
     * the rating branch of run().
     */
    @JvmField
    val mode: Int
    /**
     * The seven payload fields are typed Any? because each mode stores different objects in them.
     * Every constructor assigns all seven, and run() casts them back, so a mismatched pairing only
     * fails with a ClassCastException when run() executes.
     */
    @JvmField
    val target: Any?
    @JvmField
    val arguments: Any?
    @JvmField
    val completion: Any?
    @JvmField
    val progressItem: Any?
    @JvmField
    val projectParent: Any?
    @JvmField
    val user: Any?
    @JvmField
    val step: Any?

    constructor(
        target: MelneVelRatingEditMediaHelper,
        ratingCompletion: SPItemCompletion,
        handler: EditRatingHandler,
        progressItem: SPProgressItem,
        completionInfo: JSONObject,
        completionStep: ItemCompletionStep?,
        user: SPUser?
    ) {
        // For rating, the rated progress item goes into projectParent, the completion step into
        // user and the user into step. The else branch of run() reads them from exactly those
        // fields.
        this.mode = MODE_PROJ_TASK_RATE
        this.target = target
        this.completion = ratingCompletion
        this.progressItem = handler
        this.projectParent = progressItem
        this.arguments = completionInfo
        this.user = completionStep
        this.step = user
    }

    constructor(
        target: TaskEditHelper,
        callback: EditResultCallback,
        valueMap: HashMap<*, *>,
        itemList: List<*>,
        mediaData: AttachmentMediaData,
        extraItemList: List<*>,
        extraValueMap: HashMap<*, *>
    ) {
        // Arguments are stored so run() can pass them to invokeObjectiveMediaUpdate in the order
        // they arrive here: callback, value map, item list, media data, extra list, extra map.
        this.mode = MODE_PROJ_TASK_EDIT
        this.target = target
        this.completion = callback
        this.progressItem = valueMap
        this.arguments = itemList
        this.step = mediaData
        this.user = extraItemList
        this.projectParent = extraValueMap
    }

    constructor(
        target: TaskReopener,
        completionAttachmentIds: List<*>,
        completion: SPItemCompletion,
        progressItem: SPProgressItem,
        projectParent: Ref.ObjectRef<*>,
        user: SPUser,
        changeLogInfo: JSONObject
    ) {
        // Reopen fields match their names, except that arguments holds the attachment ids to
        // soft-delete and step holds the change-log JSON.
        this.mode = MODE_RESUME_PROJ_TASK
        this.target = target
        this.arguments = completionAttachmentIds
        this.completion = completion
        this.progressItem = progressItem
        this.projectParent = projectParent
        this.user = user
        this.step = changeLogInfo
    }

    override fun run() {
        when (this.mode) {
            MODE_PROJ_TASK_EDIT -> TaskEditHelper.invokeObjectiveMediaUpdate(
                target as TaskEditHelper,
                completion as EditResultCallback,
                progressItem as HashMap<*, *>,
                arguments as List<*>,
                step as AttachmentMediaData,
                user as List<*>,
                projectParent as HashMap<*, *>
            )

            MODE_RESUME_PROJ_TASK -> {
                val completionAttachmentIds = arguments as List<String>
                val reopenedItem = progressItem as SPProgressItem
                val parentRef = projectParent as Ref.ObjectRef<*>

                // The attachments are soft-deleted and the completion is saved before the item's
                // pending completions are cleared and the item is saved. The project is
                // uncompleted only after that.
                ProgressItemHelper.softDeleteAttachments(completionAttachmentIds)
                (completion as SPItemCompletion).save()

                ProgressItemHelper.clearPendingCompletions(reopenedItem)

                reopenedItem.save()

                val currentUser = user as SPUser
                // The ref's element must be an SPProject when run() executes. A null or any other
                // element makes this cast throw.
                ProgressItemHelper.uncompleteProject(parentRef.element as SPProject, currentUser)

                val changeLogInfo = step as JSONObject

                // Extra info is passed only when the key exists and its value is a Map. Otherwise
                // the entry receives null.
                @Suppress("UNCHECKED_CAST")
                SPChangeLogEntry(
                    "task-reopen",
                    reopenedItem,
                    if (changeLogInfo.has("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO"))
                        changeLogInfo.get("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO") as? Map<String?, Any?>
                    else null,
                    null,
                    currentUser,
                    reopenedItem.locationRoot,
                    true
                )
            }
            else -> {
                val editMediaHelper = target as MelneVelRatingEditMediaHelper
                val ratingCompletion = completion as SPItemCompletion
                val ratedItem = projectParent as SPProgressItem
                val completionInfo = arguments as JSONObject

                editMediaHelper.saveChanges()

                ratingCompletion.save()

                ProgressItemHelper.clearPendingCompletions(ratedItem)

                ratedItem.statusTagHelper.updateTagHistoryWithCompletion(ratingCompletion.document?.b, completionInfo)
                // Rating needs a non-null completion step and a non-null user. If either is null,
                // the code throws here or at the change-log holder below.
                val completionStep = (user as ItemCompletionStep?)!!
                completionStep.update(ratingCompletion)
                ratedItem.setCurrentCompletionStep(completionStep)

                ratedItem.save()

                ProgressItemHelper.updateParentProject(ratedItem)

                val changeLog = TaggedHolder((step as SPUser?)!!, ratedItem)
                changeLog.addTaskCompleteEntry(completionInfo)
                changeLog.saveEntries()
            }
        }
    }

    companion object {
        private const val MODE_PROJ_TASK_EDIT = 0
        private const val MODE_RESUME_PROJ_TASK = 1
        private const val MODE_PROJ_TASK_RATE = 2
    }
}
