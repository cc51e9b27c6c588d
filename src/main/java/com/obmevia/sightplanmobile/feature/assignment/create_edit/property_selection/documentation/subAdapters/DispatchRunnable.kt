/*
 * Packages a fixed set of deferred UI, data and model actions as one Runnable: an integer kind
 * picks the action, and two untyped slots carry its receiver and its input. run() is the only
 * entry point, and each branch casts both slots to the types it needs, so whoever builds an
 * instance must pair each kind with matching objects. The branches claim a task for the current
 * user, route model updates into the MelneVelDataProvider rows, and save notes with change-log
 * entries and note events. Others handle camera, call and image callbacks, swipe-listener removal,
 * handing photos back to a completion fragment, guarded fragment stack changes and a profile-image
 * error dialog. The class holds no state beyond its three constructor values.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import app.ui.ringimage.AttachmentAvatarDrawable as AttachmentImageLoader
import app.media2.ActiveCall as CallEventListener
import com.couchbase.lite.f0_2
import com.google.common.util.concurrent.ListenableFuture
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanlib.model.SPPackage
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.note.NoteInfoProvider
import com.obmevia.sightplanlib.model.note.SPUserNote
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.selection.SPPriorSummary
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.profileImage.EditProfileImageActivity
import com.obmevia.sightplanmobile.feature.assignment.completion.photo.TaskCompletionPhotoFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditHelper
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailFragment as AssignmentDetailFragment
import com.obmevia.sightplanmobile.feature.assignment.details.detail.EditResultHandler as ClaimResultCallback
import com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy.AnnotatedFileAttachmentListItem
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelWorker as MelneVelDataProvider
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.BaseCameraView
import com.twilio.voice.ConnectOptions
import app.analytics.event.AppEventCommentedTask as AssignmentNoteEvent
import app.analytics.event.AppEventCommentedPackage as PackageNoteEvent
import app.melnevel.MelneVelFilterSettings as FilterCriteria
import app.melnevel.list.RowItem
import app.nav.FragmentStackManager as FragmentStackNavigator
import app.nav.NavigationRequest as StackOp
import app.args.RatingCompletionFragment as NotePhotosFragment
import retrofit2.Response
import app.di2.AppSession as UserSession
import app.database2.DatabaseManager as DocumentStore
import com.daimajia.swipe.SwipeLayout.SwipeListener as AttachmentSwipeListener
import app.completion.ui.CompletionDataMapper
import app.completion.ui.RatingCompletionFragment as TaskPhotosFragment
import timber.log.Timber
import app.assignment.ui.VoiceServiceStartTask as OutgoingCallTask
import java.util.ConcurrentModificationException
import java.util.HashMap
import java.util.ArrayList

/**
 * Runs one of several deferred actions, chosen by [kind], on the captured [target] and [argument].
 */
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    /**
     * Always builds a kind-11 action, so run() passes the Uri to the drawable's loadFromUri; only
     * the loader and the Uri are kept.
     */
    constructor(target: AttachmentImageLoader, attachment: SPAttachment, argument: Uri) : this(11, target, argument)

    /**
     * Each branch casts target and argument to the types its kind expects. A mismatched pair fails
     * with ClassCastException when run, not when constructed. Any kind outside 0 to 22 falls to
     * the else branch. Kinds 10, 13-15, 17, 18 and 22 ran library-internal lambdas (Intercom overlay,
     * IMG.LY GL thread/image source/tool panel, fragment strict mode, WorkManager constraint
     * worker) that nothing in this app constructs and no served library exposes; they are left out
     * (such a kind would now reach the else branch).
     */
    override fun run() {
        // Only kind 2 casts argument to a nullable type, so only there is a null argument logged
        // and skipped; every other branch throws at its cast when target or argument is null.
        when (kind) {
            // Kinds 0 and 1 pass the same f0_2 value to applyChange and differ only in which
            // provider type target must be.
            0 -> {
                (target as FormSelectionProvider).applyChange(argument as f0_2)
            }
            1 -> {
                (target as RatingSelectionProvider).applyChange(argument as f0_2)
            }
            2 -> {
                val target = target as AssignmentDetailFragment
                // The fragment supplies both the Context for TaskEditHelper and the receiver of
                // ClaimResultCallback; requireContext throws IllegalStateException if the fragment
                // is no longer attached.
                val context = target.requireContext()
                val editResultCallback = ClaimResultCallback(target)
                val task = argument as SPProgressItem?
                if (task == null) {
                    Timber.e("The task is somehow null. Aborting claim task.")
                } else {
                    val currentUser = UserSession.getInstance().currentUser
                    if (currentUser == null) {
                        Timber.e("The current user is somehow null. Aborting claim task.")
                    } else {
                        val assignedToTeam = task.assignedToTeam
                        // The helper is bound to the task's docId, so the update below changes the
                        // assignee of that task only.
                        val helper = TaskEditHelper(context, DocumentStore.getInstance(), currentUser, task.docId())
                        val teams = currentUser.getTeams()
                        val userId = currentUser.docId()
                        // teamId stays null when the task has no assigned team or none of the
                        // user's teams matches it; for example, assigned team T2 and user teams
                        // [T1, T2] give teamId T2, while teams [T1] give null.
                        var teamId: String? = null
                        if (assignedToTeam != null) {
                            // the last of the user's teams matching the assigned team wins
                            for (team in teams) {
                                if (team.docId() == assignedToTeam.docId()) {
                                    teamId = team.docId()
                                }
                            }
                        }
                        // The current user's id becomes the new assignee, paired with the matched
                        // team id or null; the outcome reaches the fragment through
                        // editResultCallback, and the last argument is passed as null.
                        helper.postAssigneeUpdate(userId, teamId, editResultCallback, null)
                    }
                }
            }
            // A task goes straight to onTaskUpdated, and a completion goes through its parent
            // task. A prior summary re-emits the current rows, and any other BaseModel is only
            // logged.
            3 -> {
                val target = target as MelneVelDataProvider
                val model = argument as BaseModel
                if (model is SPProgressItem) {
                    target.onTaskUpdated(model)
                } else if (model is SPItemCompletion) {
                    // parent!! throws NullPointerException for a completion with no parent, so no
                    // update is sent for it.
                    target.onTaskUpdated(model.parent!!)
                } else if (model is SPPriorSummary) {
                    // Copying models, rebuilding the summary and emitting happen as one step with
                    // respect to any other code that holds target.lock.
                    synchronized(target.lock) {
                        // Subscribers get this copy, so later changes to target.models do not alter
                        // what was emitted.
                        val list = ArrayList(target.models)
                        val priorSummary = target.summaryHelper
                        val solsaNoId = model.solsaNoId
                        // The summary is rebuilt only for a different prior doc or when no row
                        // info exists yet; it is then linked to the current rows.
                        if (priorSummary.solsaNoId != solsaNoId || priorSummary.infoByItem.isEmpty()) {
                            priorSummary.solsaNoId = solsaNoId
                            priorSummary.buildPriorInfo(model)
                            priorSummary.linkPriorInfo(target.snapshotRows(list))
                        }
                        target.itemsSubject.onNext(list)
                    }
                } else {
                    Timber.e("Received update for model that isnt Task, Completion, PriorSummary....how?")
                }
            }
            4 -> {
                val target = target as MelneVelDataProvider
                // Kinds 4 and 5 both regroup into a fresh empty list; kind 4 first casts through
                // FilterSettings<*>, so its argument must be of both types.
                target.regroupRows((argument as FilterSettings<*>) as FilterCriteria, ArrayList())
            }
            5 -> {
                val target = target as MelneVelDataProvider
                val list = ArrayList<RowItem>()
                target.regroupRows(argument as FilterCriteria, list)
            }
            6 -> {
                val target = target as SPUserNote
                var parent: SPProgressItem = argument as SPProgressItem
                // The note is saved before its properties are read into the change-log payload, so
                // the entry is written only after that save succeeds.
                try {
                    target.save()
                    val parentId = parent.docId()
                    val notePayload = target.getProperties()
                    val map = HashMap<String, Any?>()
                    map["assignmentId"] = parentId
                    map["note"] = notePayload
                    // The payload has exactly two keys, assignmentId holding the parent task's id
                    // and note holding the note's properties, logged under the note-create action.
                    SPChangeLogEntry(
                        "note-create",
                        target,
                        map,
                        UserSession.getInstance().currentUser,
                        false,
                        target.locationRoot
                    ).save()
                    // The parent task is saved only when needsToOrphan reports true; otherwise it
                    // is left untouched.
                    if (parent.needsToOrphan()) {
                        parent.save()
                    }
                    // The event is published only when the location root, its id, its name and the
                    // parent id are all non-null; if any is missing, publishing is skipped
                    // silently, after the note and log entry are already saved.
                    val locRoot = parent.locationRoot
                    if (locRoot != null) {
                        val locId = locRoot.docId()
                        if (locId != null) {
                            val name = locRoot.name
                            if (name != null) {
                                val parentId2 = parent.docId()
                                if (parentId2 != null) {
                                    val loc = parent.locationRoot
                                    val workspace = loc?.workSpaces?.getWorkspaceForId(parent.getWorkSpaceId())
                                    // Falls back to an empty string when there is no location, no
                                    // workspace set or no workspace for that id; the display name
                                    // is always requested for "en".
                                    val wsType = workspace?.getDisplayNameForWorkspaceType("en") ?: ""
                                    val classification = parent.getSimpleClassificationDisplay()
                                    val isVisible = target.isResidentVisible
                                    val event = AssignmentNoteEvent(locId, name, parentId2, wsType, classification, isVisible)
                                    // If b_2 is null, nothing is published and no
                                    // error is raised.
                                    com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager?.registrationSubject?.onNext(event)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    // Any failure from saving, logging or publishing ends here; the original
                    // exception is logged, but the thrown IllegalStateException carries only the
                    // message and not the original as its cause.
                    throw IllegalStateException("Could not create a new note!")
                }
            }
            7 -> {
                val target = target as SPUserNote
                val provider = argument as NoteInfoProvider
                try {
                    target.save()
                    val map = HashMap<String, Any?>()
                    // Keys come from the provider, so a provider with a parent yields three
                    // entries (its own id, the parent id and the note), and one without a parent
                    // yields two.
                    map[provider.commentType] = provider.id
                    if (provider.targetHasParent()) {
                        // parentCommentType!! throws when targetHasParent is true but the type is
                        // null; inside the try, that turns into the IllegalStateException below.
                        map[provider.parentCommentType!!] = provider.parentId
                    }
                    map["note"] = target.getProperties()
                    SPChangeLogEntry(
                        "note-create",
                        target,
                        map,
                        null,
                        UserSession.getInstance().currentUser,
                        target.locationRoot,
                        false
                    ).save()
                    // The two type checks are independent: a task provider produces a task event
                    // with workspace and classification, and a package provider produces the
                    // shorter package event located through locationForNoteInfo.
                    if (provider is SPProgressItem) {
                        if (provider.needsToOrphan()) {
                            provider.save()
                        }
                        val loc = provider.locationRoot
                        if (loc != null) {
                            val locId = loc.docId()
                            if (locId != null) {
                                val name = loc.name
                                if (name != null) {
                                    val providerId = provider.docId()
                                    if (providerId != null) {
                                        val event = AssignmentNoteEvent(
                                            locId,
                                            name,
                                            providerId,
                                            provider.locationRoot?.workSpaces?.getWorkspaceForId(provider.getWorkSpaceId())?.getDisplayNameForWorkspaceType("en")
                                                ?: "",
                                            provider.getSimpleClassificationDisplay(),
                                            target.isResidentVisible
                                        )
                                        // As in kind 6, publishing needs every id and name along
                                        // the chain to be non-null; otherwise nothing is sent and
                                        // no error is raised.
                                        com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager?.registrationSubject?.onNext(event)
                                    }
                                }
                            }
                        }
                    }
                    if (provider is SPPackage) {
                        val loc = provider.locationForNoteInfo()
                        if (loc != null) {
                            val locId = loc.docId()
                            if (locId != null) {
                                val name = loc.name
                                if (name != null) {
                                    val packageId = provider.docId()
                                    if (packageId != null) {
                                        val event = PackageNoteEvent(
                                            locId,
                                            name,
                                            packageId,
                                            target.isResidentVisible
                                        )
                                        com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager?.registrationSubject?.onNext(event)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    throw IllegalStateException("Failed to save new note!")
                }
            }
            8 -> {
                val target = target as BaseCameraView
                val description = argument as ListenableFuture<*>
                // The future is handed to the view's static handler as is; this branch does not
                // wait on it or read its result.
                BaseCameraView.onCameraProviderReady(target, description)
            }
            9 -> {
                val description = argument as CallEventListener
                val target = target as ConnectOptions
                // The connect options and call listener travel together in one task; starting the
                // call is left to that task once AppAccess.dispatchVoiceTask receives it.
                val task = OutgoingCallTask(target, description)
                AppAccess.dispatchVoiceTask(task)
            }
            11 -> {
                val target = target as AttachmentImageLoader
                val description = argument as Uri
                // Kinds 11 and 12 feed the same loader type, 11 with a Uri to load from and 12
                // with an already decoded Bitmap.
                target.loadFromUri(description)
            }
            12 -> {
                val target = target as AttachmentImageLoader
                val description = argument as Bitmap
                target.applyBitmap(description)
            }
            16 -> {
                val target = target as AnnotatedFileAttachmentListItem
                val description = argument as AttachmentSwipeListener
                // Only ConcurrentModificationException is caught, and it is logged without the
                // exception itself; any other failure from removeSwipeListener propagates out of
                // run.
                try {
                    target.removeSwipeListener(description)
                } catch (e: ConcurrentModificationException) {
                    Timber.e(
                        "Failed to remove listener on remove, UI is likely buggy"
                    )
                }
            }
            // Kind 19 and the else branch run the same steps on two fragment types. They clear the
            // container, pop the child fragment, copy the photo fragment's media into the shared
            // rating data, post the first preview and enable publishing.
            19 -> {
                val target = target as NotePhotosFragment
                target.binding.containerFrame.removeAllViews()
                // popBackStack only enqueues the pop, so it has not run yet when the photo
                // fragment's mediaDataList is read below.
                target.childFragmentManager.popBackStack()
                val viewModel = target.viewModel
                val list = (argument as TaskCompletionPhotoFragment).mediaDataList
                val data = viewModel.repository.dataSource.ratingData
                // Clearing and refilling keeps the same mediaList instance that other holders of
                // ratingData reference and replaces all its items; an empty photo list leaves it
                // empty.
                data.mediaList.clear()
                data.mediaList.addAll(list)
                // postValue may be called from any thread; observers receive the value on the main
                // thread, and only the latest of several quick posts is delivered. The preview
                // goes where applyUpdate posts imagePreviewParams.
                viewModel.noteLiveData.postValue(CompletionDataMapper.getFirstPreviewParams(data.mediaList))
                // publishEnabled runs right after the post is queued, not after observers have
                // received the new preview.
                viewModel.publishEnabled()
            }
            20 -> {
                val target = target as FragmentStackNavigator
                val transaction = argument as StackOp
                val manager = target.fragmentManager
                // The op is dropped, not retried, when the manager is destroyed or has saved its
                // state, because fragment transactions committed after state saving throw
                // IllegalStateException.
                if (!manager.isDestroyed && !manager.isStateSaved) {
                    target.applyStackOp(transaction)
                }
            }
            21 -> {
                val target = target as EditProfileImageActivity
                // For example, a response with status 403 gives "Could not update profile image.
                // Response = 403"; only the status code is shown, not the body.
                val errorMessage = "Could not update profile image. Response = " + (argument as Response<*>).code()
                // The themed wrapper sets the dialog's style. Building and showing an AlertDialog
                // touches views, so this kind must run on the main thread.
                val wrapper = ContextThemeWrapper(target, R.style.RapidCaptureClickListenerContextThemeWrapper)
                val builder = AlertDialog.Builder(wrapper)
                builder.setTitle(R.string.dispatch_runnable_set_title).setMessage(errorMessage)
                builder.show()
            }
            else -> {
                // These are kind 19's steps applied to TaskPhotosFragment; any target of another
                // type throws ClassCastException at this cast.
                val target = target as TaskPhotosFragment
                target.binding.containerFrame.removeAllViews()
                target.childFragmentManager.popBackStack()
                val viewModel = target.viewModel
                val list = (argument as TaskCompletionPhotoFragment).mediaDataList
                val data = viewModel.repository.dataSource.ratingData
                data.mediaList.clear()
                data.mediaList.addAll(list)
                viewModel.noteLiveData.postValue(CompletionDataMapper.getFirstPreviewParams(data.mediaList))
                viewModel.publishEnabled()
            }
        }
    }
}
