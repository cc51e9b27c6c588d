/*
 * Saves, edits and reopens completions of progress items. Each path writes the completion, its
 * attachments, the item's completion step and status-tag history, any parent project and a
 * change-log entry. The public entry points completeTaskWithCompletionInfo and
 * performCompletionEdit first build an unsaved SPItemCompletion from the form JSON, filling
 * attachment-factory and delete lists that the caller owns;
 * handleToggledProgressItemCompletionState instead completes a checkmark step through a status-tag
 * transition or reopens the item. The database-writing submit methods run inside
 * DatabaseManager.runBatch and wrap every failure in IllegalStateException, so an error leaves the
 * batch as an exception. All paths read the shared currentUser, so setCurrentUser must run first;
 * the edit and reopen paths dereference it with !! and fail without it.
 */
package com.obmevia.sightplanlib.model.completions.completionFlow

import app.analytics.event.AppEventCompletedTask
import android.util.Log
import app.database2.DatabaseManager
import app.media2.AppDate
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.audio.AudioAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.completions.CompletionHelper
import com.obmevia.sightplanlib.model.completions.VideoAttachmentMediaData
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.status.StatusTagTransitionType
import com.obmevia.sightplanlib.model.status.helpers.StatusTagCompletionHelper
import com.obmevia.sightplanlib.model.status.helpers.StatusTagHelper
import com.obmevia.sightplanlib.model.status.helpers.StatusTagTransitionResult
import com.obmevia.sightplanlib.model.task.ItemCompletionStep
import com.obmevia.sightplanlib.model.task.MediaEditEvent
import com.obmevia.sightplanlib.model.task.MediaEditTracker
import com.obmevia.sightplanlib.model.task.PendingAttachmentVideo
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanlib.model.task.VideoJSONConverter
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.PhotosJSONConverter
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.TaskAttachmentHelper
import com.obmevia.sightplanlib.model.task.selection.UpdateHistory
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Singleton whose only state is the logger and the user set through setCurrentUser, so every
 * caller shares the same current user.
 */
object CompletionHandler {
    /**
     * Messages sent through this tree are gated by HandlerLogger.HANDLER_LOGGER_ENABLED; they are
     * passed straight to this tree's log method.
     */
    private val completionHandlerLogger = HandlerLogger()
    /**
     * Recorded as creator of new completions and as reopener, and passed to status transitions and
     * statistic updates; it stays null until setCurrentUser is called, which makes the !!
     * dereferences in the edit and reopen paths throw.
     */
    private var currentUser: SPUser? = null

    /**
     * Saves an edit of an existing completion
     */
    fun submitCompletionEdit(
        newCompletion: SPItemCompletion,
        attachmentFactories: ArrayList<AttachmentFactory>,
        attachmentInfo: AttachmentFactory.AttachmentInfo,
        attachmentsToDelete: ArrayList<SPAttachment>,
        updatedCompletionStep: ItemCompletionStep,
        progressItem: SPProgressItem,
        oldCompletion: SPItemCompletion,
        completionData: JSONObject
    ) {
        // save completion
        try {
            // Runs inside the batch opened by performCompletionEdit. The new completion is saved
            // first and the old one is kept, later stamped as reopened rather than deleted.
            newCompletion.save()
            // save any brand new attachments
            if (attachmentFactories.size > 0) {
                // Every factory gets the same AttachmentInfo built by performCompletionEdit; the
                // first factory that reports false throws, so the whole edit fails at that point.
                for (factory in attachmentFactories) {
                    val result = factory.saveAttachmentsWithAttachmentInfo(attachmentInfo)
                    if (!result) {
                        throw IllegalStateException("Unable to save attachments. Backing out")
                    }
                }
            }
            // handle any attachments marked for deletion
            for (attachment in attachmentsToDelete) {
                attachment.softDelete = true
                attachment.softDeleteDate = AppDate()
                attachment.save()
            }
            // update completion pointer
            updatedCompletionStep.update(newCompletion)
            // After update the step points at the new completion; the reopen time and user are
            // stamped on it, and the step is reassigned to the item so the later
            // progressItem.save() persists it.
            updatedCompletionStep.lastReopenedAt = AppDate()
            updatedCompletionStep.lastReopenedById = currentUser!!.docId()
            progressItem.currentCompletionStep = updatedCompletionStep
            // update old completion meta
            oldCompletion.lastReopenedAt = AppDate()
            oldCompletion.lastReopenedBy = currentUser
            oldCompletion.save()
            // update progressItem pointer
            progressItem.statusTagHelper.updateTagHistoryWithCompletion(
                newCompletion.docId(),
                completionData
            )
            // Saved after the tag history gains the new completion's ID, so one save persists both
            // the step pointer and the history.
            progressItem.save()
            // write change log
            val changeLogInfo: MutableMap<String, Any?> = HashMap()
            changeLogInfo["oldValue"] = oldCompletion.documentProperties
            changeLogInfo["newValue"] = newCompletion.documentProperties
            changeLogInfo["isEdit"] = true
            changeLogInfo["assignmentId"] = progressItem.docId()
            changeLogInfo["assignmentParent"] = progressItem.documentProperties["parent"]
            val changeLog = SPChangeLogEntry(
                "task-complete",
                progressItem,
                changeLogInfo,
                progressItem.documentProperties,
                currentUser,
                progressItem.locationRoot,
                false
            )
            changeLog.save()
        } catch (e: Exception) {
            // The original exception is only logged; callers see a new IllegalStateException with
            // a fixed message and no cause.
            Timber.e(e)
            throw IllegalStateException("Failed to save completion edit.")
        }
    }

    /**
     * Reopens the item inside the batch opened by handleStandardItemReopen. It clears completion
     * fields, uncompletes the current completion and step, soft-deletes the completion's
     * attachments and writes reopen JSON into the status-tag history. It then restores a subtask's
     * due date from its project, clears pending completion steps and reopens the parent project if
     * it was complete, before writing a task-reopen change log. Any exception is rethrown wrapped
     * in IllegalStateException, so a missing step, completion or current user aborts the reopen.
     */
    fun submitStandardItemReopen(progressItem: SPProgressItem) {
        try {
            // Nothing is persisted until progressItem.save() further down, after the history and
            // pending steps have also been updated.
            progressItem.completedAt = null
            progressItem.completedById = null
            val currentCompletionStep = progressItem.currentCompletionStep
            val currentCompletion = currentCompletionStep!!.completion
            // Read before uncomplete is called on the completion; handleAttachmentDeletes then
            // soft-deletes each listed ID.
            val attachmentIDsForDelete: List<String> = currentCompletion.attachmentIdsForDelete
            val currUser: SPUser? = currentUser
            // currUser!! throws when setCurrentUser was never called, which aborts the reopen
            // through the catch below.
            currentCompletion!!.uncomplete(currUser!!)
            currentCompletionStep.uncomplete(currUser)
            progressItem.currentCompletionStep = (currentCompletionStep)
            handleAttachmentDeletes(attachmentIDsForDelete)
            val helper: StatusTagHelper = progressItem.statusTagHelper
            // Builds transition info for ClosedToOpen, which StatusTagCompletionHelper turns into
            // the reopen JSON for this step type; a null result aborts the reopen.
            val transitionInfo = helper.ensureAndGenerateChangeInfoMap(
                StatusTagTransitionType.ClosedToOpen
            )
            val re: JSONObject? = StatusTagCompletionHelper.generateReopenJSON(
                progressItem.currentCompletionStep!!.type,
                transitionInfo
            )
            if (re == null) {
                throw IllegalStateException("The completion helper failed to generate JSON. Somehow.")
            }
            // The reopen JSON replaces the pending completion-history stubs, with null passed as
            // the first argument.
            helper.replacePendingCompletionInfoHistoryStubs(null, re)
            var projectForTask: SPProject? = null
            // For a subtask the item is cast to SPTask, and the cast throws if it is not one. Its
            // parent project is kept for the project reopen below. The due date is reset to the
            // project's only when the project has one, so a project without a due date leaves the
            // task's date unchanged.
            if (progressItem.isSubtask) {
                progressItem as SPTask
                projectForTask = progressItem.parent
                if (projectForTask != null && projectForTask.dueDate != null) {
                    progressItem.dueDate = projectForTask.dueDate
                }
            }
            // unmark any pending completion steps
            val pendingCS = progressItem.pendingCompletionSteps
            // Iterates over a copy made by toList, so removing each step from pendingCS inside the
            // loop does not modify the collection being iterated. A step with a pending completion
            // gets an update-history entry stamped with the user's ID and the current ISO time,
            // loses its pending flag and is saved; steps without one are just removed.
            for (current in pendingCS!!.toList()) {
                val toClear = current.pendingCompletion
                if (toClear != null) {
                    toClear.addUpdateHistory(
                        UpdateHistory.updateHistoryToMap(
                            UpdateHistory(
                                currUser!!.docId()!!,
                                AppDate().formatIso()
                            )
                        )
                    )
                    toClear.isPending = false
                    toClear.save()
                }
                pendingCS.remove(current) // clear it from the step
            }
            // Saved only after the pending list is emptied, so the stored item no longer lists
            // pending steps.
            progressItem.save()
            var projectCompletion: SPItemCompletion? = null
            // Only a plain task with a parent reaches the inner block. A completed parent is
            // reopened the same way as the item: completion fields cleared, current step and
            // completion uncompleted. Statistics are refreshed and the project saved even when it
            // was already open, so its counts include the reopened task.
            if (progressItem !is SPProject && progressItem is SPTask) {
                if (projectForTask != null) {
                    if (projectForTask.completedAt != null) {
                        projectForTask.completedAt = (null)
                        projectForTask.completedById = (null)
                        val projectCompletionStep = projectForTask.currentCompletionStep
                        if (projectCompletionStep != null) {
                            projectCompletionStep.uncomplete(currUser)
                            projectCompletion = projectCompletionStep.completion
                            if (projectCompletion != null) {
                                projectCompletion.uncomplete(currUser!!)
                            }
                        }

                    }
                    projectForTask.updateTaskStatistics(currUser)
                    // The project's completion is saved only when one was uncompleted above; it
                    // stays null when the project was open or had no current step.
                    if (projectCompletion != null) {
                        projectCompletion.save()
                    }
                    projectForTask.save()
                }
            }
            // The item's own completion is saved last among the model writes, after its uncomplete
            // call above.
            currentCompletion.save()

            // write change log
            var info: Map<*, *>? = null
            if (re.has("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO")) {
                val ele: Any? = re.get("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO")
                if (ele != null && ele is Map<*, *>) {
                    info = ele
                }
            }
            val changeLog = SPChangeLogEntry(
                "task-reopen",
                progressItem,
                info,
                null,
                currUser,
                progressItem.locationRoot,
                true
            )
            changeLog.save()
        } catch (e: java.lang.Exception) {
            Timber.e(e)
            // Unlike the edit path, the original exception is kept as the cause.
            throw IllegalStateException(e)
        }
    }

    /**
     * Saves a first completion inside the batch opened by completeTaskWithCompletionInfo. The
     * completion is saved before its ID goes into the tag history. Attachments are saved next,
     * then the step pointer and item, then the parent project; an event is published and the
     * change log written last. newCompletion is null when buildCompletionData failed; the !! then
     * throws and the catch rethrows it as IllegalStateException.
     */
    private fun submitTaskCompletion(
        newCompletion: SPItemCompletion?,
        progressItem: SPProgressItem,
        completionData: JSONObject,
        attachmentFactories: ArrayList<AttachmentFactory>,
        updatedCompletionStep: ItemCompletionStep
    ) {
        try {
            newCompletion!!.save()
            val completionId = newCompletion.document!!.b
            progressItem.statusTagHelper.updateTagHistoryWithCompletion(
                completionId,
                completionData
            ) // adds the completion ID to the item's history
            // Each factory gets a fresh AttachmentInfo with the same values: the item's docId (its
            // !! throws when there is none), the parent property as a nullable String and the
            // fixed type "task". The first factory that reports false aborts the completion.
            if (attachmentFactories.size > 0) {
                val assignmentId: String = progressItem.docId()!!
                val projectId: String? = progressItem.documentProperties["parent"] as String?
                val type: String = "task"
                for (factory in attachmentFactories) {
                    val attachmentInfo =
                        AttachmentFactory.AttachmentInfo(assignmentId, projectId, type)
                    val result: Boolean = factory.saveAttachmentsWithAttachmentInfo(attachmentInfo)
                    if (!result) {
                        throw IllegalStateException("Unable to save attachments. Backing out")
                    }
                }
            }

            // update completion pointer
            updatedCompletionStep.update(newCompletion)
            progressItem.currentCompletionStep = updatedCompletionStep
            progressItem.save()
            // Updates and saves the parent project when the item is a task with a parent; other
            // items are left alone.
            handleParentProgressItemSave(progressItem)
            var changeLogInfo: Map<*, *>? = null
            // as? yields null when the entry is not a Map, so the change log then carries no extra
            // info instead of failing on a cast.
            if (completionData.has("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO")) {
                changeLogInfo = completionData.get("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO") as? Map<*, *>
            }
            // An AppEventCompletedTask is built only when the location root, its docId and name,
            // and the item's docId are all non-null. The workspace name, requested with "en",
            // falls back to an empty string when any link in the lookup chain is null.
            var projectContext: Any? = null
            val project = progressItem.locationRoot
            if(project != null) {
                val pId = project.docId()
                val pName = project.name
                if(pId != null && pName != null) {
                    val aId = progressItem.docId()
                    if(aId != null) {
                        projectContext = AppEventCompletedTask(pId, pName, aId,
                                progressItem.locationRoot?.workSpaces?.getWorkspaceForId(progressItem.getWorkSpaceId())?.getDisplayNameForWorkspaceType("en") ?: "",
                                progressItem.getSimpleClassificationDisplay()
                        )
                    }
                }
            }
            // Published with onNext to the registrationSubject reached through SharedHelpers; the
            // safe calls skip publishing when the manager or subject is null.
            if(projectContext != null) {
                com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager?.registrationSubject?.onNext(projectContext)
            }
            // The final flag is true here and in the reopen path, false in the edit path.
            val changeLog = SPChangeLogEntry(
                "task-complete",
                progressItem,
                changeLogInfo,
                progressItem.documentProperties,
                currentUser,
                progressItem.locationRoot,
                true
            )
            changeLog.save()
        } catch (e: java.lang.Exception) {
            // The item's ID is included in the log line; the exception is then rethrown as the
            // cause of an IllegalStateException.
            Timber.e(e, "Failed to complete task [%s]", progressItem.docId())
            throw IllegalStateException(e)
        }
    }

    /**
     * Creates the unsaved completion for a first completion. It copies creator, team, value, meta
     * and comment from the JSON, then status-tag fields, then image, audio and video data, each
     * media handler adding factories to attachmentFactories; the item's tags are added last
     * through CompletionHelper. Returns null on JSONException; other exceptions, such as a failed
     * cast of value to String or of completionMeta to Map, propagate to the caller.
     */
    private fun buildCompletionData(
        progressItem: SPProgressItem,
        completionData: JSONObject,
        attachmentFactories: ArrayList<AttachmentFactory>,
        updatedCompletionStep: ItemCompletionStep
    ): SPItemCompletion? {

        val newCompletion = SPItemCompletion(progressItem, updatedCompletionStep)
        newCompletion.createdBy = currentUser
        try {
            if (progressItem.hasTeamAssigned()) {
                newCompletion.createdByTeam = progressItem.assignedToTeam
            }
            // Missing keys leave the completion's defaults; a present key must hold the cast type,
            // or the cast throws.
            if (completionData.has("value")) {
                newCompletion.value = completionData.get("value") as String
            }
            if (completionData.has("completionMeta")) {
                newCompletion.completionMeta = completionData.get("completionMeta") as Map<String, Any>
            }
            if (completionData.has("comment")) {
                newCompletion.comment = completionData.getString("comment")
            }
            // Media handlers run in the order image, audio, video; each calls
            // clearAttachmentMetaModelBlock only when its own key is present, so a later handler's
            // call runs after the earlier handlers have finished.
            handleStatusTagCompletionInfo(completionData, newCompletion)
            handleImageAttachmentsCompletionInfo(
                completionData,
                attachmentFactories,
                newCompletion
            )
            handleAudioCompletionInfo(completionData, attachmentFactories, newCompletion)
            handleVideoAttachmentCompletionInfo(
                    completionData,
                    attachmentFactories,
                    newCompletion
            )
            // Tags are added once all other completion fields are set.
            val helper = CompletionHelper()
            helper.addTagsToCompletion(newCompletion, progressItem)
            return newCompletion
        } catch (j: JSONException) {
            // The partly built completion is discarded, but factories already added to
            // attachmentFactories remain in the caller's list.
            Timber.e(j, "Failed to save completion media. Saving NOTHING!")
            return null
        }
    }

    /**
     * Copies fields the same way as buildCompletionData, but image data goes through the edit
     * handler, which also fills attachmentsForDelete, and no video data is read. It catches every
     * Exception, so a bad cast or a missing JSON key also yields null, which performCompletionEdit
     * turns into an error result.
     */
    private fun buildCompletionDataForEdit(
        progressItem: SPProgressItem,
        completionData: JSONObject,
        attachmentFactories: ArrayList<AttachmentFactory>,
        attachmentsForDelete: ArrayList<SPAttachment>,
        updatedCompletionStep: ItemCompletionStep
    ): SPItemCompletion? {
        val newCompletion = SPItemCompletion(progressItem, updatedCompletionStep)
        newCompletion.createdBy = currentUser
        try {
            if (progressItem.hasTeamAssigned()) {
                newCompletion.createdByTeam = progressItem.assignedToTeam
            }
            if (completionData.has("value")) {
                newCompletion.value = completionData.get("value") as String
            }
            if (completionData.has("completionMeta")) {
                newCompletion.completionMeta = completionData.get("completionMeta") as Map<String, Any>
            }
            if (completionData.has("comment")) {
                newCompletion.comment = completionData.getString("comment")
            }
            handleStatusTagCompletionInfo(completionData, newCompletion)
            handleImageAttachmentsCompletionInfoForEdit(
                completionData,
                attachmentFactories,
                attachmentsForDelete,
                progressItem,
                newCompletion
            )
            handleAudioCompletionInfo(completionData, attachmentFactories, newCompletion)
            return newCompletion
        } catch (e: Exception) {
            Timber.e(e, "Failed to save completion media. Saving NOTHING!")
            return null
        }
    }

    /**
     * Used by the toggle path, which passes no completion JSON. Only checkmark steps are handled,
     * through a status-tag transition. Any other step type is logged and yields false, as does a
     * null step type; getCompletionStepType throws when the item has no current step at all.
     */
    private fun completeProgressItem(progressItem: SPProgressItem): Boolean {
        completionHandlerLogger.log(Log.INFO, "[Completing progress item]")
        val currentCompletionStepType = getCompletionStepType(progressItem) ?: return false

        // Only checkmark steps are completed here
        if (currentCompletionStepType == "checkmark") {
            val result = handleCheckmarkCompletion(progressItem)
            return result.success
        } else {
            completionHandlerLogger.log(
                Log.INFO,
                "--- COMPLETION FOR [%s] NOT YET IMPLEMENTED ---",
                currentCompletionStepType
            )
        }
        return false
    }

    /**
     * Saves a completion for a progressItem
     * @param completionData - JSONObject of the completion info/meta to save on the completion
     * @return - CompletionSaveResult object, representing the saved completion data (or the lack thereof)
     */
    @JvmStatic
    fun completeTaskWithCompletionInfo(
        progressItem: SPProgressItem,
        completionData: JSONObject
    ): CompletionSaveResult {
        // Without a current step there is nothing to point at the new completion, so an error
        // result is returned before anything is built or saved.
        val updatedCompletionStep = progressItem.currentCompletionStep
        if (updatedCompletionStep == null) {
            Timber.e("TASK_DETAIL_COMPLETION - Current completion step is null; quiting before save.")
            return CompletionSaveResult.forError()
        }

        // Filled by the media handlers during building, saved inside the batch, and handed back in
        // the result.
        val attachmentFactories: ArrayList<AttachmentFactory> = ArrayList()
        val newCompletion = buildCompletionData(
            progressItem,
            completionData,
            attachmentFactories,
            updatedCompletionStep
        )
        // runBatch runs submitTaskCompletion, and its Boolean becomes the result's success flag.
        // The batch runs even when newCompletion is null; the !! inside then throws, and the check
        // below returns an error result whatever result holds.
        val result: Boolean =
            DatabaseManager.getInstance().runBatch {
                submitTaskCompletion(
                    newCompletion,
                    progressItem,
                    completionData,
                    attachmentFactories,
                    updatedCompletionStep
                )
            }
        return if (newCompletion == null) {
            CompletionSaveResult.forError()
        } else CompletionSaveResult(result, attachmentFactories, newCompletion)
    }

    /**
     * Returns a one-element list with the original variant for the base ID, or throws
     * NullPointerException when there is none, so callers never receive an empty list.
     */
    private fun getAudioAttachmentsForDelete(attachmentID: String): List<SPAttachment> {
        val toDelete: MutableList<SPAttachment> = ArrayList()
        val att = AudioAttachmentFactory.getOriginalVariantForBaseId(attachmentID)
            ?: throw NullPointerException("Attachment is null. Failed to get all required attachments for delete")
        toDelete.add(att)
        return toDelete
    }

    /**
     * The !! throws NullPointerException when the item has no current step; a step with a null
     * type is logged and reported as null, which completeProgressItem and reopenProgressItem turn
     * into false.
     */
    private fun getCompletionStepType(progressItem: SPProgressItem): String? {
        val currentCompletionStepType = progressItem.currentCompletionStep!!.type
        if (currentCompletionStepType == null) {
            completionHandlerLogger.log(
                Log.ERROR,
                "[!! ProgressItem has no completion step !!]"
            )
            return null
        }
        return currentCompletionStepType
    }

    /**
     * Collects one attachment per entry of ATTACHMENT_FACTORY_VARIANTS; a single missing variant
     * throws, so either the full list is returned or none.
     */
    private fun getImageAttachmentsForDelete(attachmentID: String): List<SPAttachment> {
        val toDelete: MutableList<SPAttachment> = ArrayList()
        for (t in ImageAttachmentFactory.ATTACHMENT_FACTORY_VARIANTS) {
            val att: SPAttachment? = ImageAttachmentFactory.getAttachment(attachmentID, t)
            if (att == null) {
                throw NullPointerException("Attachment is null. Failed to get all required attachments for delete")
            }
            toDelete.add(att)
        }
        return toDelete
    }

    /**
     * Soft-deletes each attachment ID, with the type read from the ID choosing the lookup. An
     * image ID marks every variant in ATTACHMENT_FACTORY_VARIANTS, one save per variant; an audio
     * ID marks only its original variant. IDs of any other type are skipped. A null type or a
     * missing attachment throws, which the reopen's catch turns into a failed reopen.
     */
    private fun handleAttachmentDeletes(attachmentsForDelete: List<String>) {
        for (attachment in attachmentsForDelete) {
            val attachmentType =
                AttachmentFactory.getAttachmentTypeFromId(attachment)
                    ?: throw NullPointerException("Attachment Type is null. Failed to reopen task")
            // Determine the type of attachment... iffy.
            if (attachmentType == "spimageattachment") {
                // Image attachment
                for (t in ImageAttachmentFactory.ATTACHMENT_FACTORY_VARIANTS) {
                    val att: SPAttachment =
                        ImageAttachmentFactory.getAttachment(attachment, t) ?: throw NullPointerException(
                            "Attachment is null! Failed to handle attachment delete"
                        )
                    att.softDelete = true
                    att.softDeleteDate = AppDate()
                    att.save()
                }
            } else if (attachmentType == "spaudioattachment") {
                // Audio attachment
                val audio: SPAudioAttachment =
                    AudioAttachmentFactory.getOriginalVariantForBaseId(
                        attachment
                    ) ?: throw NullPointerException(
                        "Attachment is null! Failed to handle attachment delete"
                    )
                audio.softDelete = true
                audio.softDeleteDate = AppDate()
                audio.save()
            }
        }
    }

    /**
     * subType is copied whenever present, even for completions that are not audio. An audio
     * factory is built only when subType is "audio" and contentUrl exists; contentMimeType is then
     * also required, and getString throws JSONException without it.
     */
    private fun handleAudioCompletionInfo(
        completionData: JSONObject,
        attachmentFactories: ArrayList<AttachmentFactory>,
        newCompletion: SPItemCompletion
    ) {
        if (completionData.has("subType")) {
            newCompletion.subType = completionData.getString("subType")
            if (newCompletion.subType == "audio" && completionData.has("contentUrl")) {
                newCompletion.clearAttachmentMetaModelBlock()
                attachmentFactories.addAll(
                    TaskAttachmentHelper.createAndSetAttachmentFactoryForAudioCompletion(
                        completionData.getString("contentUrl"),
                        completionData.getString("contentMimeType"),
                        newCompletion
                    )
                )
            }
        }
    }

    /**
     * Handles checkmark progressItem completion state
     * @param progressItem - Item mid-completion
     * @return the result of the transition request
     */
    private fun handleCheckmarkCompletion(progressItem: SPProgressItem): StatusTagTransitionResult {
        // Takes the default origin tag the helper gives for the ClosedToOpen transition type and
        // moves the item to it with the current user, which may be null here. The caller uses only
        // the result's success flag.
        val initialStatusTag = progressItem.statusTagHelper.getDefaultOriginStatusTagForTransition(
            StatusTagTransitionType.ClosedToOpen
        )
        val transitionRes: StatusTagTransitionResult =
            progressItem.statusTagHelper.transitionToNewStatus(initialStatusTag, currentUser)
        return transitionRes
    }

    private fun handleImageAttachmentsCompletionInfo(
        completionData: JSONObject,
        attachmentFactories: ArrayList<AttachmentFactory>,
        newCompletion: SPItemCompletion
    ) {
        // Each entry must have attachmentUuid and attachmentPhotos, and the photos are always read
        // as pending; a missing key throws JSONException, which buildCompletionData turns into a
        // null completion. An empty array still triggers clearAttachmentMetaModelBlock.
        if (completionData.has("imageAttachments")) {
            newCompletion.clearAttachmentMetaModelBlock()
            val attachments: JSONArray = completionData.getJSONArray("imageAttachments")
            val imageAttachmentsToCreate: MutableList<AttachmentMediaData> = ArrayList()
            for (i in 0 until attachments.length()) {
                // loop over each attachmentMediaData in list
                val attachment: JSONObject = attachments.getJSONObject(i)
                val attachmentUUID: String = attachment.getString("attachmentUuid")
                val attachmentPhotos: JSONObject = attachment.getJSONObject("attachmentPhotos")
                val pendingAttachmentPhotos: PendingAttachmentPhotos =
                    PhotosJSONConverter.jsonToPendingAttachmentPhotos(attachmentPhotos)
                val attachmentMediaData =
                    AttachmentMediaData(attachmentUUID, pendingAttachmentPhotos, null)
                imageAttachmentsToCreate.add(attachmentMediaData)
            }
            // utilize saved list of attachmentMediaData objects to create new image attachment and add to list & completion
            val attachmentFactoryList: List<AttachmentFactory> =
                TaskAttachmentHelper.createAttachmentFactoriesAndAddToCompletion(
                    imageAttachmentsToCreate,
                    newCompletion
                )
            attachmentFactories.addAll(attachmentFactoryList)
        }
    }

    /**
     * Signature completions keep only the first image as a new pending attachment. Other
     * completions pass their entries with the edit map to CompletionEditMediaHelper, which decides
     * the new factories and the attachments to delete.
     */
    private fun handleImageAttachmentsCompletionInfoForEdit(
        completionData: JSONObject,
        attachmentFactories: ArrayList<AttachmentFactory>,
        attachmentsForDelete: ArrayList<SPAttachment>,
        progressItem: SPProgressItem,
        newCompletion: SPItemCompletion
    ) {
        if (completionData.has("imageAttachments")) {
            newCompletion.clearAttachmentMetaModelBlock()
            val attachments: JSONArray = completionData.getJSONArray("imageAttachments")
            val imageAttachmentsToCreate: MutableList<AttachmentMediaData> = ArrayList()
            // getJSONObject(0) throws JSONException on an empty array, which
            // buildCompletionDataForEdit turns into a null completion and performCompletionEdit
            // into an error result. Entries after the first are ignored.
            if (completionData.has("subType") && completionData.getString("subType") == "signature") {
                // only the first entry is used for a signature
                val attachment: JSONObject = attachments.getJSONObject(0)
                val attachmentUUID: String = attachment.getString("attachmentUuid")
                val attachmentPhotos: JSONObject = attachment.getJSONObject("attachmentPhotos")
                val pendingAttachmentPhotos: PendingAttachmentPhotos =
                    PhotosJSONConverter.jsonToPendingAttachmentPhotos(attachmentPhotos)
                val attachmentMediaData =
                    AttachmentMediaData(attachmentUUID, pendingAttachmentPhotos, null)
                imageAttachmentsToCreate.add(attachmentMediaData)
                val attachmentFactoryList: List<AttachmentFactory> =
                    TaskAttachmentHelper.createAttachmentFactoriesAndAddToCompletion(
                        imageAttachmentsToCreate,
                        newCompletion
                    )
                attachmentFactories.addAll(attachmentFactoryList)
            } else {
                // not a signature... create attachmentMediaDataObjects as needed and then pass to CompletionEditMediaHelper
                for (i in 0 until attachments.length()) {
                    // loop over each attachment in list
                    val attachment: JSONObject = attachments.getJSONObject(i)
                    val attachmentUUID: String = attachment.getString("attachmentUuid")
                    val attachmentPhotos: JSONObject = attachment.getJSONObject("attachmentPhotos")
                    // Pending entries carry their photos from the JSON; remote entries carry only
                    // the base attachment ID. Entries with any other photoState are skipped and
                    // never reach the helper. The state is compared with the enum name, so it must
                    // be stored as that exact string.
                    if (attachmentPhotos.get("photoState") == AttachmentState.PENDING.name) {
                        // attachment is a pending photo, create appropriate AttachmentMediaDataObject
                        val pendingAttachmentPhotos: PendingAttachmentPhotos =
                            PhotosJSONConverter.jsonToPendingAttachmentPhotos(attachmentPhotos)
                        val attachmentMediaData =
                            AttachmentMediaData(attachmentUUID, pendingAttachmentPhotos, null)
                        imageAttachmentsToCreate.add(attachmentMediaData)
                    } else if (attachmentPhotos.getString("photoState") == AttachmentState.REMOTE.name) {
                        // attachment is a remote photo, create corresponding AttachmentMediaDataObject
                        val baseAttachmentId: String =
                            attachmentPhotos.getString("baseAttachmentId")
                        val remoteAttachmentPhotos = RemoteAttachmentPhotos(baseAttachmentId)
                        val attachmentMediaData =
                            AttachmentMediaData(attachmentUUID, remoteAttachmentPhotos, null)
                        imageAttachmentsToCreate.add(attachmentMediaData)
                    }
                }
                // extract editChanges map
                val editChangesString: String = completionData.getString("editChangesMap")
                val editTracker = MediaEditTracker()
                val editChanges: Map<String, MediaEditEvent> =
                    editTracker.deserializeEditMap(editChangesString)
                // utilize saved list of attachmentMediaData objects & editChanges map to createNewAttachmentObjects
                val editMediaHelper = CompletionEditMediaHelper(progressItem, newCompletion)
                // The helper's results are appended to the caller's lists, so submitCompletionEdit
                // later saves the new factories and soft-deletes the listed attachments.
                editMediaHelper.handleMediaChanges(imageAttachmentsToCreate, editChanges)
                attachmentFactories.addAll(editMediaHelper.newAttachmentFactories)
                attachmentsForDelete.addAll(editMediaHelper.attachmentsToDelete)
            }
        }
    }

    /**
     * Only an SPTask with a non-null parent is handled. The parent is flagged orphanedFromSeries
     * when needsToOrphan() returns true, its statistics are recomputed with the current user, and
     * it is saved; the flag is never cleared here.
     */
    private fun handleParentProgressItemSave(progressItem: SPProgressItem) {
        // handle any parent project updates
        if (progressItem is SPTask) {
            val parent: SPProject? = progressItem.parent
            if (parent != null) {
                completionHandlerLogger.log(
                    Log.INFO,
                    "[ProgressItem has parent - [%s-%s]]",
                    parent.javaClass.simpleName,
                    parent.docId()
                )

                if (parent.needsToOrphan()) {
                    completionHandlerLogger.log(Log.INFO, "[Setting parent as orphanedFromSeries...]")
                    parent.orphanedFromSeries = true
                }
                completionHandlerLogger.log(Log.INFO, "[Updating parent project status statistics]")
                parent.updateTaskStatistics(currentUser)
                parent.save()
            }
        }
    }

    /**
     * Returns runBatch's Boolean for the reopen; submitStandardItemReopen reports its own failures
     * by throwing.
     */
    private fun handleStandardItemReopen(progressItem: SPProgressItem): Boolean {
        val result: Boolean =
            DatabaseManager.getInstance().runBatch {
                submitStandardItemReopen(
                    progressItem
                )
            }
        return result
    }

    /**
     * Copies up to three status-tag fields, each optional; getBoolean throws JSONException when
     * the documentation-required value cannot be read as a boolean.
     */
    private fun handleStatusTagCompletionInfo(
        completionData: JSONObject,
        newCompletion: SPItemCompletion
    ) {

        // The completion form data will have this info.
        if (completionData.has("STCH_COMPLETION_INFO_STATUS_TAG_ID_KEY")) {
            newCompletion.statusTagId = completionData.getString(
                    "STCH_COMPLETION_INFO_STATUS_TAG_ID_KEY"
                )
        }
        if (completionData.has(
                "STCH_COMPLETION_INFO_STATUS_TAG_TABLE_ID_KEY"
            )
        ) {
            newCompletion.statusTagTableId = completionData.getString(
                    "STCH_COMPLETION_INFO_STATUS_TAG_TABLE_ID_KEY"
                )
        }
        if (completionData.has(
                "STCH_COMPLETION_INFO_STATUS_TAG_DOCUMENTATION_REQUIRED_KEY"
            )
        ) {
            newCompletion.statusTagDocumentationRequired = completionData.getBoolean(
                    "STCH_COMPLETION_INFO_STATUS_TAG_DOCUMENTATION_REQUIRED_KEY"
                )
        }
    }

    /**
     * Reopens a completed item, or completes an open one
     */
    @JvmStatic
    fun handleToggledProgressItemCompletionState(progressItemId: String?): Boolean {
        // The cast throws when the ID does not resolve to an SPProgressItem, including when
        // modelForId yields null.
        val progressItem: SPProgressItem = ModelProvider.modelForId(
            progressItemId
        ) as SPProgressItem
        completionHandlerLogger.log(
            Log.INFO,
            "[Handling completion status for item [%s-%s]]",
            progressItem.javaClass.simpleName,
            progressItem.docId()
        )
        // Complete items are reopened through a batch; open items are completed only when their
        // step is a checkmark. false comes from a null step type, a step that is not a checkmark,
        // a failed transition or the batch result.
        return if (progressItem.isComplete) {
            reopenProgressItem(progressItem)
        } else {
            completeProgressItem(progressItem)
        }
    }

    /**
     * Reads the UUID, the video and its thumbnail photos; a missing key throws JSONException
     * before the try blocks and fails the build. Factory creation for the video and for the
     * thumbnail is tried separately. A failure is logged as non-fatal and that factory is left
     * out, so the completion can be saved with only one of the two, or neither.
     */
    private fun handleVideoAttachmentCompletionInfo(
            completionData: JSONObject,
            attachmentFactories: ArrayList<AttachmentFactory>,
            newCompletion: SPItemCompletion
    ) {
        if (completionData.has("videoAttachment")) {
            newCompletion.clearAttachmentMetaModelBlock()
            // get video completion data
            val videoAttachment: JSONObject = completionData.getJSONObject("videoAttachment")
            val videoAttachmentUUID: String = videoAttachment.getString("attachmentUuid")
            val attachmentVideo: JSONObject = videoAttachment.getJSONObject("attachmentVideo")
            val pendingAttachmentVideo: PendingAttachmentVideo =
                    VideoJSONConverter.jsonToPendingAttachmentVideo(attachmentVideo)
            val attachmentPhotoThumbnail: JSONObject =
                    videoAttachment.getJSONObject("attachmentPhotoThumbnail")
            val pendingAttachmentPhotoThumbnail: PendingAttachmentPhotos =
                    PhotosJSONConverter.jsonToPendingAttachmentPhotos(attachmentPhotoThumbnail)
            val videoAttachmentMediaData =
                    VideoAttachmentMediaData(
                            videoAttachmentUUID,
                            pendingAttachmentVideo,
                            pendingAttachmentPhotoThumbnail
                    )
            try {
                val videoAttachmentFactory: AttachmentFactory =
                        TaskAttachmentHelper.createVideoAttachmentFactoryAndAddToCompletion(
                                videoAttachmentMediaData,
                                newCompletion
                        )
                attachmentFactories.add(videoAttachmentFactory)

            } catch (e: Exception) {
                Timber.e(e, "Something went wrong creating the video attachment factory.")
                SPNonFatalExceptionLogger.logException(e)
            }
            try {
                val videoThumbnailAttachmentFactory =
                        TaskAttachmentHelper.createVideoThumbnailAttachmentFactoryAndAddToCompletion(
                                videoAttachmentMediaData,
                                newCompletion
                        )
                attachmentFactories.add(videoThumbnailAttachmentFactory)

            } catch (e: Exception) {
                Timber.e(e, "Something went wrong creating the video thumbnail attachment factory.")
                SPNonFatalExceptionLogger.logException(e)
            }
        }
    }

    /**
     * Edits a completion for a progressItem
     * @param progressItem - Parent item
     * @param completionData - JSONObject of completion to be edited
     * @return - CompletionSaveResult object, representing the saved completion data (or the lack thereof)
     */
    @JvmStatic
    fun performCompletionEdit(progressItem: SPProgressItem, completionData: JSONObject): CompletionSaveResult {
        // Returns an error result before building when there is no current step to update.
        val updatedCompletionStep = progressItem.currentCompletionStep
        if (updatedCompletionStep == null) {
            Timber.e("TASK_DETAIL_COMPLETION - Current completion step is null; quiting before save.")
            return CompletionSaveResult.forError()
        }

        // The completion being replaced, used for change detection, reopen stamping and the change
        // log's oldValue.
        val currentCompletion = updatedCompletionStep.completion

        // things we'll be handling
        val attachmentFactories: ArrayList<AttachmentFactory> = ArrayList()
        val attachmentForDelete: ArrayList<SPAttachment> = ArrayList()

        // build completion for edit
        val newCompletion = buildCompletionDataForEdit(
            progressItem,
            completionData,
            attachmentFactories,
            attachmentForDelete,
            updatedCompletionStep
        )
        if (newCompletion == null) {
            Timber.e("Task Completion Edit has failed - NULL completion - failing out.")
            return CompletionSaveResult.forError()
        }
        // Marks the built completion as an edit before it is saved.
        newCompletion.isCompletionEdit = true

        // update used for change detection
        if (progressItem.currentCompletionStep!!.type == "note") {
            if (
                com.facebook.imageutils.UiHelpers.areEqual(newCompletion.value, currentCompletion.value)) {
                Timber.v("--- There were no changed detected in this note completion. Nothing will be saved. ---")
                Timber.v("--- Old: %s", currentCompletion.value)
                Timber.v("--- New: %s", newCompletion.value)
                return CompletionSaveResult.forError()
            }
        }

        // get attachment info mapping
        val assignmentId: String = progressItem.docId()!!
        val projectId: String? = progressItem.documentProperties["parent"] as String?
        val type: String = "task"
        val attachmentInfo =
            AttachmentFactory.AttachmentInfo(assignmentId, projectId, type)

        // interact with db
        val result: Boolean =
            DatabaseManager.getInstance().runBatch {
                submitCompletionEdit(
                    newCompletion,
                    attachmentFactories,
                    attachmentInfo,
                    attachmentForDelete,
                    updatedCompletionStep,
                    progressItem,
                    currentCompletion,
                    completionData
                )
            }
        // The factories are returned with the result, including when the batch reported failure.
        return CompletionSaveResult(result, attachmentFactories, newCompletion)
    }

    /**
     * Checks only that the step type is non-null; unlike completion, every step type is reopened
     * the same way.
     */
    private fun reopenProgressItem(progressItem: SPProgressItem): Boolean {
        completionHandlerLogger.log(Log.INFO, "[Reopening progress item]")
        getCompletionStepType(progressItem) ?: return false
        return handleStandardItemReopen(progressItem)
    }

    /**
     * Must be called before the edit and reopen paths, which dereference the user with !!.
     */
    @JvmStatic
    fun setCurrentUser(currentUser: SPUser?) {
        CompletionHandler.currentUser = currentUser
    }

    /**
     * A Timber DebugTree used through completionHandlerLogger. isLoggable returns the shared
     * HANDLER_LOGGER_ENABLED for every priority, so that flag switches all of this handler's
     * messages on or off.
     */
    class HandlerLogger internal constructor() : Timber.DebugTree() {

        public override fun isLoggable(priority: Int): Boolean {
            return HANDLER_LOGGER_ENABLED
        }

        companion object {
            /**
             * Shared by every HandlerLogger and read on each log call, so a change takes effect
             * immediately; it defaults to true.
             */
            @JvmField
            var HANDLER_LOGGER_ENABLED = true
        }
    }
}
