/*
 * Holds static routines, shared through a companion object, that persist changes when progress
 * items are completed, reopened or cleaned up. Each routine changes model objects and calls save
 * on them directly. TaskReopener inherits this class and uses it from there. The session user from
 * AppSession supplies the author for update history and parent statistics. Several routines throw
 * on missing data instead of skipping it, so a failure can leave earlier saves in place.
 */
package app.task3

import app.di2.AppSession
import app.media2.AppDate
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.audio.AudioAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanlib.model.task.selection.UpdateHistory
import com.obmevia.sightplanlib.model.user.SPUser

abstract class ProgressItemHelper {

    companion object {
        /**
         * Each pending completion found is stamped with the session user and the current ISO time,
         * marked not pending and saved. The loop iterates a copy so that entries can be removed
         * from the list during it. A missing session user makes the non-null assertion throw.
         */
        fun clearPendingCompletions(progressItem: SPProgressItem) {
            val pendingCompletions = progressItem.pendingCompletionSteps ?: mutableListOf()
            for (itemCompletionStep in pendingCompletions.toList()) {
                val it = itemCompletionStep.getPendingCompletion()
                if (it != null) {
                    val user = AppSession.getInstance().user
                    val updateHistory =
                        UpdateHistory(user?.docId()!!, AppDate().formatIso())
                    it.addUpdateHistory(UpdateHistory.updateHistoryToMap(updateHistory))
                    it.isPending = false
                    it.save()
                }
                pendingCompletions.remove(itemCompletionStep)
            }
        }

        /**
         * Soft deletes image or audio attachments.
         * @param attachmentIds the IDs of the attachments to soft delete
         */
        fun softDeleteAttachments(attachmentIds: List<String>) {
            // Attachments are handled one at a time; if one fails, those processed earlier stay
            // soft deleted and saved.
            for (attachmentId in attachmentIds) {
                when (val type: String? =
                    AttachmentFactory.getAttachmentTypeFromId(attachmentId)) {
                    // An id with no resolvable type aborts the whole call with an exception.
                    null -> throw NullPointerException("Attachment Type is null. Failed to reopen task")

                    // Handle image attachments
                    else -> if (type == "spimageattachment") {
                        // Every image variant is fetched, marked and saved, so a missing variant
                        // throws after earlier variants of the same image were already saved.
                        for (attachmentType in ImageAttachmentFactory.ATTACHMENT_FACTORY_VARIANTS) {
                            val attachment =
                                ImageAttachmentFactory.getAttachment(attachmentId, attachmentType)
                                    ?: throw NullPointerException("Attachment is null! Failed to handle attachment delete")
                            attachment.softDelete = true
                            attachment.softDeleteDate = AppDate()
                            attachment.save()
                        }
                    } else if (type == "spaudioattachment") {
                        // Audio marks only the variant returned for the base id; types other than
                        // image and audio fall through unchanged.
                        val attachment =
                            AudioAttachmentFactory.getOriginalVariantForBaseId(attachmentId)
                                ?: throw NullPointerException("Attachment is null! Failed to handle attachment delete")
                        attachment.softDelete = true
                        attachment.softDeleteDate = AppDate()
                        attachment.save()
                    }
                }
            }
        }

        /**
         * Projects rely on their children for completion statistics, so the parent project of a
         * task has its statistics updated and is saved.
         */
        fun updateParentProject(progressItem: SPProgressItem) {
            // Only tasks have a parent here; other progress items, and tasks without a parent, are
            // left untouched.
            if (progressItem is SPTask) {
                val parent = progressItem.parent
                if (parent != null) {
                    // The orphan flag is set before statistics are recomputed, so the saved parent
                    // carries both changes.
                    if (parent.needsToOrphan()) {
                        parent.orphanedFromSeries = true
                    }
                    parent.updateTaskStatistics(AppSession.getInstance().user)
                    parent.save()
                }
            }
        }

        /**
         * Reopens a completed project and updates its task statistics.
         */
        fun uncompleteProject(project: SPProject?, currentUser: SPUser) {
            if (project == null) {
                return
            }
            // Only a completed project has its completion fields cleared and its current
            // completion step undone; statistics are recomputed and saved either way.
            if (project.completedAt != null) {
                project.completedAt = null
                project.completedById = null

                // Update completion steps as well
                val itemCompletionStep = project.getCurrentCompletionStep()

                // Completion step may be null.
                if (itemCompletionStep != null) {
                    val completion = itemCompletionStep.getCompletion()
                    completion.uncomplete(currentUser)
                    itemCompletionStep.uncomplete(currentUser)
                    // The completion is saved on its own here, after both it and its step have
                    // been undone for the same user.
                    completion.save()
                }
            }
            project.updateTaskStatistics(currentUser)
            project.save()
        }
    }
}
