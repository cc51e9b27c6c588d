/*
 * Runnable that saves an edited, reopened completion together with everything it touches. First it
 * saves the new completion and its attachments, then soft-deletes the attachments marked for
 * removal. Next it points the progress item's current step at the new completion with reopen
 * stamps, and marks the previous completion as reopened. Finally it updates status history, clears
 * pending completions, saves the item and writes a change-log entry. The steps run in this order,
 * so an attachment save failure throws after the completion is saved but before any other change.
 */
package app.completion.form

import app.di2.AppSession
import app.media2.AppDate
import app.task3.ProgressItemHelper
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.task.ItemCompletionStep
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.user.SPUser
import org.json.JSONObject

class ReopenCompletionTask(
    val completion: SPItemCompletion,
    val attachmentFactoriesTarget: java.util.ArrayList<AttachmentFactory>,
    val attachmentInfo: AttachmentFactory.AttachmentInfo,
    val attachmentsToDelete: java.util.ArrayList<SPAttachment>,
    val currentCompletionStep: ItemCompletionStep,
    val user: SPUser?,
    val targetProgressItem: SPProgressItem,
    val previousCompletion: SPItemCompletion,
    val finalCompletionInfo: JSONObject,
    val owner: FormCompletionEditor
) : Runnable {
    override fun run() {
        completion.save()
        // The first factory that fails to save throws, which stops every later step in run.
        if (attachmentFactoriesTarget.size > 0) {
            for (sf in attachmentFactoriesTarget) {
                if (!sf.saveAttachmentsWithAttachmentInfo(attachmentInfo)) {
                    throw IllegalStateException("Unable to save attachments. Backing out")
                }
            }
        }

        /*
         * Soft delete the attachments marked for deletion.
         */
        for (sp in attachmentsToDelete) {
            // Soft deletion keeps the attachment record but flags it and stamps the deletion time.
            sp.softDelete = true
            sp.softDeleteDate = AppDate()
            sp.save()
        }

        /*
         * Update the completion step.
         */
        currentCompletionStep.update(completion)
        currentCompletionStep.lastReopenedAt = AppDate(AppDate.now(null).millis)
        // With no user, the step records a null reopener id.
        currentCompletionStep.lastReopenedById = if (user != null) user.docId() else null
        targetProgressItem.currentCompletionStep = currentCompletionStep

        /*
         * Mark the previous completion as reopened.
         */
        previousCompletion.lastReopenedAt = AppDate(AppDate.now(null).millis)
        previousCompletion.lastReopenedBy = user
        /*
         * Save related info to couch.
         */
        previousCompletion.save()

        /*
         * Update the status history.
         */
        val amtStatusTagHelper = targetProgressItem.statusTagHelper
        amtStatusTagHelper.updateTagHistoryWithCompletion(completion.document?.b, finalCompletionInfo)
        ProgressItemHelper.clearPendingCompletions(targetProgressItem)
        targetProgressItem.save()
        // The change log stores the previous and new completion properties side by side, flagged
        // as an edit under the task-complete type.
        val inputChangeLog = HashMap<String, Any?>()
        inputChangeLog["oldValue"] = previousCompletion.documentProperties
        inputChangeLog["newValue"] = completion.documentProperties
        inputChangeLog["isEdit"] = true
        // assignmentId is null when the progress item has no document.
        inputChangeLog["assignmentId"] = if (targetProgressItem.document != null) targetProgressItem.document!!.b else null
        inputChangeLog["assignmentParent"] = targetProgressItem.documentProperties["parent"]
        val changeLogEntry = SPChangeLogEntry(
            "task-complete",
            targetProgressItem,
            inputChangeLog,
            targetProgressItem.documentProperties,
            AppSession.getInstance().user,
            targetProgressItem.locationRoot,
            false
        )
        changeLogEntry.save()
    }
}
