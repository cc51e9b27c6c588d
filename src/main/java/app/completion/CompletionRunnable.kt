/*
 * Packs seven untyped arguments and a case index into a Runnable, so that one of several save
 * routines can run later on whatever thread executes it. run() switches on caseIndex, casts each
 * argument to the type that branch expects, and then does its work in a fixed order. Most branches
 * save a completion, point the progress item at the updated step, save the item, refresh the
 * parent project, and then record a change-log entry, an app event or tag entries. Nothing is
 * shared between runs beyond the captured arguments. Any failed cast or thrown exception ends
 * run() partway and leaves earlier saves in place.
 */
package app.completion

import android.util.Size
import androidx.camera.core.VideoCapture
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.analytics.event.AppEventCompletedTask
import app.completion.form.FormCompletionProcessor
import app.completion4.CheckmarkCompletionHandler
import app.di2.AppSession
import app.holder.TaggedHolder
import app.kind.PendingRatingHandler
import app.task3.ProgressItemHelper
import com.facebook.imagepipeline.nativecode.SharedHelpers
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.classification.WorkspaceType
import com.obmevia.sightplanlib.model.completions.completionFlow.MelneVelRatingEditMediaHelper
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.task.ItemCompletionStep
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditHelper
import io.reactivex.rxjava3.core.SingleEmitter
import org.json.JSONObject

/**
 * The meaning of target, options, progressItem, helper, payload and step depends on caseIndex. For
 * example, with caseIndex 5 target must be an SPItemCompletion and payload an ArrayList of
 * AttachmentFactory, while for caseIndex 3 the same slots hold a TaskEditHelper and a String.
 * Nothing is checked at construction, so a mismatch shows up only as a cast exception when run()
 * executes.
 */
class CompletionRunnable(
    private val target: Any?,
    private val options: Any?,
    private val progressItem: Any?,
    private val helper: Any?,
    private val payload: Any?,
    private val step: Any?,
    private val caseIndex: Int
) : Runnable {

    /**
     * Returns nothing and catches nothing, so any exception from a cast, a save or a helper goes
     * to whatever thread or executor called run().
     */
    override fun run() {
        // Indexes 1 and 3 to 5 each pick their own branch; every other value, negatives included,
        // falls to the pending-rating close branch. (The store-update and text-prefetch roles of
        // indexes 0 and 2 are built by nothing: CBLDataStore and Compose run those bodies inline.)
        when (caseIndex) {
            // Video case: five arguments are cast and passed, together with target cast to
            // VideoCapture, to VideoCapture.g in this order, with no other work done here.
            1 -> {
        val onVideoSavedCallback = options as VideoCapture.OnVideoSavedCallback
			val finalFile = progressItem as String
			val localResolution = helper as Size
			val videoCaptureOutputFileOptions = payload as VideoCapture.OutputFileOptions
			// The Void type argument is not checked at runtime; only the Completer class itself is
			// verified by this cast.
			val completer = step as CallbackToFutureAdapter.Completer<Void>
			VideoCapture.g(
					target as VideoCapture, onVideoSavedCallback, finalFile, localResolution, videoCaptureOutputFileOptions, completer)
            }
            3 -> {
        // Pure forwarding: progressItem, helper and payload must all be Strings and step an
        // SPChangeLogEntry, in the order invokeSaveTaskWorkspaceAndCategory receives them.
        TaskEditHelper.invokeSaveTaskWorkspaceAndCategory(target as TaskEditHelper,
            options as SPProgressItem, progressItem as String , helper as String, payload as String, step as SPChangeLogEntry)
            }
            // Completion case that takes the acting user from step rather than from the session.
            4 -> {
        val stepOfItem = target as ItemCompletionStep
                        val currentCompletion = options as SPItemCompletion
                        val item = progressItem as SPProgressItem
                        val melneVelHandler = helper as CheckmarkCompletionHandler

                        // The step is refreshed from the completion before being attached, so the
                        // item is saved already pointing at the updated step.
                        stepOfItem.update(currentCompletion)
                        item.currentCompletionStep = stepOfItem
                        // Save changes
                        currentCompletion.save()
                        item.save()
                        // Also trigger update to task progress
                        ProgressItemHelper.updateParentProject(item)

                        // payload is cast only after the saves, so a payload that is not a
                        // JSONObject throws with the completion and item already stored.
                        val jsonData = payload as JSONObject

                        // Change Log entry
                        var changeLogInfo: Map<String, Any>? = null
                        // has() guards get(), which throws for a missing key.
                        if (jsonData.has("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO")) {
                            // The as? cast checks only for a Map. Any other value type, including
                            // a nested JSONObject, leaves changeLogInfo null, and the entry is
                            // then written without extra info.
                            changeLogInfo = jsonData.get("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO") as? Map<String, Any>
                        }

                        // New App Event
                        var newAppEvent: AppEventCompletedTask? = null

                        // The event is built only when the location root, its docId, its name and
                        // the item's docId are all non-null. A null at any level skips the event
                        // without failing the branch.
                        val parentCustomer = item.locationRoot
                        if (parentCustomer != null) {
                            val customerId = parentCustomer.docId()
                            if (customerId != null) {
                                val customerName = parentCustomer.name
                                if (customerName != null) {
                                    val taskId = item.docId()
                                    if (taskId != null) {
                                        var taskName = ""

                                        val parentWorkspaces = item.locationRoot?.workSpaces

                                        var parentWorkspace: WorkspaceType? = null
                                        if (parentWorkspaces != null) {
                                            parentWorkspace = parentWorkspaces.getWorkspaceForId(item.workSpaceId)
                                        }
                                        if (parentWorkspace != null) {
                                            // taskName stays "" whenever the workspaces, the
                                            // lookup by item.workSpaceId, or the English display
                                            // name is null. For example, a workSpaceId that
                                            // matches no workspace still yields an event with an
                                            // empty taskName.
                                            taskName = parentWorkspace.getDisplayNameForWorkspaceType("en") ?: ""
                                        }

                                        val taskDisplay = item.getSimpleClassificationDisplay()
                                        newAppEvent = AppEventCompletedTask(customerId, customerName, taskId, taskName, taskDisplay)
                                    }
                                }
                            }
                        }

                        if (newAppEvent != null) {
                            // The event goes to registrationSubject only if intercomSyncManager is
                            // non-null at this moment; otherwise it is dropped.
                            val sharedLoader = SharedHelpers.intercomSyncManager
                            if (sharedLoader != null) {
                                sharedLoader.registrationSubject.onNext(newAppEvent)
                            }
                        }

                        val documentProperties = item.documentProperties

                        val alternateRootLocation = item.locationRoot
                        // step is cast to SPUser only here, so a wrong type fails after all saves
                        // and the event have already happened.
                        val localUser = step as SPUser
                        // Same kind, item, properties, root and final true as in caseIndex 5. Only
                        // the source of the user differs.
                        val changeLogEntry = SPChangeLogEntry(
                            "task-complete",
                            item,
                            changeLogInfo,
                            documentProperties,
                            localUser,
                            alternateRootLocation,
                            true
                        )

                        // In this branch the change log is saved after the event; in caseIndex 5
                        // the order is reversed.
                        changeLogEntry.save()
            }
            // Form completion case: like caseIndex 4, but it also clears pending completions,
            // updates tag history and saves status-tag attachments before touching the step.
            5 -> {
        val currentCompletion = target as SPItemCompletion
                        val formCompletionProcessor = options as FormCompletionProcessor
                        val item = progressItem as SPProgressItem
                        val jsonData = helper as JSONObject
                        val statusTagAttachments = payload as ArrayList<AttachmentFactory>
                        val stepOfItem = step as ItemCompletionStep

                        // Everything after this runs with the completion already stored, so a
                        // later failure does not undo it.
                        currentCompletion.save()
                        // Also clear any pending completions for the project
                        ProgressItemHelper.clearPendingCompletions(item)
                        // Tag history
                        item.statusTagHelper.updateTagHistoryWithCompletion(currentCompletion.document?.b, jsonData)

                        // Need to add status tag attachments if existing now
                        if (statusTagAttachments.size > 0) {
                            // The !! throws if the item has no document, but only when at least
                            // one attachment is present; with an empty list this line is skipped.
                            val currentCompletionId = item.document!!.b
                            // This is null when documentProperties has no "parent" entry or that
                            // entry is not a String, and it is passed on as is.
                            val parentTaskId = item.documentProperties.get("parent") as? String

                            for (aSPAttachment in statusTagAttachments) {
                                val attachmentSaveSucess = aSPAttachment.saveAttachmentsWithAttachmentInfo(AttachmentFactory.AttachmentInfo(
                                    currentCompletionId, parentTaskId, "task"))
                                // The first false aborts the branch. Attachments saved before it
                                // stay saved, while the step update, item save, change log and
                                // event below never run.
                                if (!attachmentSaveSucess) {
                                    throw IllegalStateException("Unable to save attachments. Backing out")
                                }
                            }
                        }

                        // Update the currentCompletionStep
                        stepOfItem.update(currentCompletion)
                        // The step is assigned before item.save() so that the stored item carries
                        // the refreshed step.
                        item.currentCompletionStep = stepOfItem

                        // Save changes
                        item.save()
                        // Also trigger update to task progress
                        ProgressItemHelper.updateParentProject(item)

                        // Change Log entry
                        var changeLogInfo: Map<String, Any>? = null
                        if (jsonData.has("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO")) {
                            changeLogInfo = jsonData.get("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO") as? Map<String, Any>
                        }

                        val documentProperties = item.documentProperties

                        val alternateRootLocation = item.locationRoot
                        // The user comes from AppSession and is passed through even when null,
                        // unlike the last branch, which demands it with !!.
                        val changeLogEntry = SPChangeLogEntry(
                            "task-complete",
                            item,
                            changeLogInfo,
                            documentProperties,
                            AppSession.getInstance().user,
                            alternateRootLocation,
                            true
                        )

                        changeLogEntry.save()

                        // Built after the change log, with the same null checks and empty-taskName
                        // fallback as caseIndex 4.
                        var newAppEvent: AppEventCompletedTask? = null

                        val parentCustomer = item.locationRoot
                        if (parentCustomer != null) {
                            val customerId = parentCustomer.docId()
                            if (customerId != null) {
                                val customerName = parentCustomer.name
                                if (customerName != null) {
                                    val taskId = item.docId()
                                    if (taskId != null) {
                                        var taskName = ""

                                        val parentWorkspaces = item.locationRoot?.workSpaces

                                        var parentWorkspace: WorkspaceType? = null
                                        if (parentWorkspaces != null) {
                                            parentWorkspace = parentWorkspaces.getWorkspaceForId(item.workSpaceId)
                                        }
                                        if (parentWorkspace != null) {
                                            taskName = parentWorkspace.getDisplayNameForWorkspaceType("en") ?: ""
                                        }
                                        val taskDisplay = item.getSimpleClassificationDisplay()
                                        newAppEvent = AppEventCompletedTask(customerId, customerName, taskId, taskName, taskDisplay)
                                    }
                                }
                            }
                        }

                        if (newAppEvent != null) {
                            val sharedLoader = SharedHelpers.intercomSyncManager
                            if (sharedLoader != null) {
                                sharedLoader.registrationSubject.onNext(newAppEvent)
                            }
                        }
            }
            else -> {
        // Unlike caseIndex 4 and 5, this branch writes no change-log entry or app event; the
        // closure is recorded through TaggedHolder entries instead.
        val currentCompletion = target as SPItemCompletion
                        val melneVelHandler = options as PendingRatingHandler
                        val item = progressItem as SPProgressItem
                        val helper = helper as MelneVelRatingEditMediaHelper
                        val completionJsonData = payload as JSONObject
                        val stepOfItem = step as ItemCompletionStep

                        currentCompletion.save()
                        // Also clear any pending completions for the project
                        ProgressItemHelper.clearPendingCompletions(item)
                        // Also save any changes from edit media helper
                        helper.saveChanges()

                        // Tag history
                        item.statusTagHelper.updateTagHistoryWithCompletion(currentCompletion.document?.b, completionJsonData)

                        // Update the currentCompletionStep
                        stepOfItem.updateForPendingToClose(currentCompletion)
                        // updateForPendingToClose replaces update here; the step is set before
                        // item.save() so the stored item holds it.
                        item.currentCompletionStep = stepOfItem

                        // Save changes
                        item.save()
                        // Also trigger update to task progress
                        ProgressItemHelper.updateParentProject(item)


                        // Now try to create an event to tag the event as closed
                        val currentUser = AppSession.getInstance().user!!

                        // The session user is required with !! on the line above. A null user
                        // throws here after the item and parent project are already saved, and no
                        // tag entries are written.
                        val statusTagger = TaggedHolder(currentUser, item)

                        // The entry is built from the same completion JSON used for tag history.
                        // saveEntries then writes what the holder collected, so the add must come
                        // before it.
                        statusTagger.addTaskCompleteEntry(completionJsonData)
                        statusTagger.saveEntries()
            }
        }
    }
}
