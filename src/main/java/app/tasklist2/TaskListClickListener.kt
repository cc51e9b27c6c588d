/*
 * Handles clicks for several unrelated views through one View.OnClickListener: a fixed integer
 * chosen at construction picks a branch in onClick, and that branch casts the resource field to
 * the type it needs. Most branches make one or two calls on that object. The last branch serves
 * list rows and does most of the work. Resource rows build an RxJava Single that opens a link,
 * reuses a cached file or downloads one, then verify it and report to the checker. Time-tracking
 * and subcategory rows open screens, checkmark rows update the row before queuing a save, and
 * rating rows step through the choices.
 */
package app.tasklist2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import app.media2.MediaCache

import binding.FileNameUtils

import app.assignment.state.ResourceViewState
import app.assignment.state.FetchState
import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration
import app.timetracking.ChainedMapperFunction
import app.melnevel.MelneVelFragment
import app.melnevel.ProgressItemRow
import app.melnevel.ProgressItemStatus
import app.melnevel.MelneVelViewModel
import app.taskedit.CompletionMode
import app.taskedit.CompletableEditFragment
import app.timetracking2.TimeEntryDialogFragment
import app.melnevel.list.ListItemViewHolder

import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.SPLinkAttachment
import com.obmevia.sightplanlib.model.completions.DocumentationType
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase
import com.obmevia.sightplanlib.util.ui.AudioPlayerView
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanlib.util.ui.AudioPlayerState
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.completion.CompletionActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity
import app.emitters.EmitterDispatcher
import com.obmevia.sightplanmobile.feature.assignment.details.detail.custom_view.TaskDetailClaimButtonView
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TempFileDownloadFunction
import com.obmevia.sightplanmobile.feature.assignment.details.detail.ViewIntentSingleOnSubscribe
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.SimpleBottomButtonClickHandler
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelWorker
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelResourceCoordinator
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelSaveWorker
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.ResourceViewedChecker
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.ResourceUpdateEvent
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.ResourceCheckFunction
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.ResourceViewStatusConsumer as ResourceResultConsumer
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.DispatchRunnable
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.recyclerview_adapter.MelneVelViewHolder.RatingSelectionListener
import com.obmevia.sightplanmobile.packages.receive_package.search_resident.SearchResidentView

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import org.joda.time.base.BaseDateTime

import timber.log.Timber

/**
 * One listener class serves several views, and resourceType picks the branch. resource must be the
 * type that branch casts to, otherwise the click throws ClassCastException. Any kind outside 0–6
 * falls to the last branch, which expects a ListItemViewHolder (the rapid-completion row's status icon).
 */
class TaskListClickListener : View.OnClickListener {
    /**
     * Fixed once a constructor runs, so a listener never changes branch. Every value other than 0
     * to 6 goes to the list-row branch.
     */
    @JvmField
    val resourceType: Int

    /**
     * Public and mutable, so callers may set or replace it after construction. It is read only
     * inside onClick, and it must already hold the type the branch casts to. A null value fails at
     * the cast, because every branch casts to a non-null type.
     */
    @JvmField
    var resource: Any? = null

    /**
     * The no-argument form selects the edit-button branch and leaves resource null. A
     * SimpleBottomButtonClickHandler must be assigned before the first click.
     */
    constructor() {
        resourceType = CLICK_EDIT_BUTTON
    }

    /**
     * kind must be one of the CLICK_ constants or a value meant for the ListItemViewHolder
     * branch, and arg must match it.
     */
    constructor(arg: Any?, kind: Int) {
        resourceType = kind
        resource = arg
    }

    /**
     * Each click reads resourceType and resource afresh. Nothing is cached between clicks, so a
     * replaced resource takes effect on the next click.
     */
    override fun onClick(view: View) {
        when (resourceType) {
            CLICK_ALLOW_CLOSING -> {
                // The comments' "add comment" row (CommentsPresenter): opens the task's comments.
                val item = resource as CommentsPresenter
                // The message call runs only when the presenter's context implements
                // NavigationDelegate. With any other context the click does nothing.
                val context = item.context
                if (context is NavigationDelegate) {
                    context.showMessage(item.taskId, true)
                }
            }
            // Closes the swipe layout passed in, for example after one of its menu actions is
            // tapped.
            CLICK_COLLAPSE_MENU -> (resource as SwipeLayout).close()
            CLICK_AUDIO_PLAYER -> {
                val player = resource as AudioPlayerView
                // Without a recorder every state is ignored, so the click has no effect.
                if (player.recorder != null) {
                    when (player.state) {
                        // Starting from an idle state, the code starts the recorder, sets the
                        // active state and then refreshes the views. The views must be refreshed
                        // after the state changes so they show the new state.
                        AudioPlayerState.RECORDING_IDLE -> {
                            player.recorder.startRecording()
                            player.state = AudioPlayerState.RECORDING
                            player.updateViews()
                        }
                        // Only the recorder call is made here; this branch neither changes
                        // player.state nor calls updateViews.
                        AudioPlayerState.RECORDING -> player.recorder.stopRecording()
                        AudioPlayerState.PLAYING_IDLE -> {
                            player.recorder.startPlayback()
                            player.state = AudioPlayerState.PLAYING
                            player.updateViews()
                        }
                        // Like the recording branch, pausing only calls the recorder and leaves
                        // state and views as they are.
                        AudioPlayerState.PLAYING -> player.recorder.pausePlayback()
                        else -> run {}
                    }
                }
            }
            // Forwards the click, with the same view, to the bottom-button handler.
            CLICK_EDIT_BUTTON -> (resource as SimpleBottomButtonClickHandler).onBottomButtonClick(view)
            // Requires the search view's context to be an AppCompatActivity, and acts as a back
            // press on that activity.
            CLICK_RESIDENT_SEARCH -> ((resource as SearchResidentView).context as AppCompatActivity).onBackPressed()
            // Clears the claim label and shows the progress bar before the claim handler is
            // called. The spinner therefore appears even when claimOnClick is null and no call
            // follows.
            CLICK_SPP_RESOURCE -> (resource as TaskDetailClaimButtonView).run {
                claimText.text = null
                progressBar.visibility = View.VISIBLE
                claimOnClick?.onClick(view)
            }
            CLICK_TASK_EDIT_CANCEL -> {
                val editFragment: CompletableEditFragment = resource as CompletableEditFragment
                // The fragment must have its completion listener set, since the !! throws when it
                // is null. The fragment passes itself so the listener knows which edit was
                // cancelled.
                editFragment.taskEditCompleteListener!!.taskEditCancelled(editFragment)
            }
            else -> {
                // The holder must already be bound: its row (viewModel) is asserted non-null, and
                // its listener supplies both the fragment and the fragment's view model.
                val handler = resource as ListItemViewHolder
                val fragment: MelneVelFragment = handler.listener
                val listItem: ProgressItemRow = handler.viewModel!!
                val viewModel: MelneVelViewModel = fragment.viewModel
                // The row's type decides the flow: a resource requirement, time tracking, a
                // subcategory, or a completion step read from the progress item.
                if (listItem.type == ProgressItemStatus.RESOURCE_REQ) {
                    val taskId = listItem.backingModelId
                    val resourceViewModel: ResourceViewState = listItem.resourceViewState
                    val checker: ResourceViewedChecker = viewModel.repository.resourceHandler
                    // A copy marked FETCHING is published before any lookup, so the row shows
                    // progress at once. When the checker has no view, nothing is shown, but the
                    // work below still runs.
                    val fetchingState = resourceViewModel.copy(fetchState = FetchState.FETCHING)
                    checker.view?.onResourceUpdated(ResourceUpdateEvent(fetchingState, taskId))
                    // Looks the model up by the row's id. A missing model, or one that is not an
                    // SPProgressItem, publishes an error for the original state.
                    val model: BaseModel? = ModelProvider.modelForId(taskId)
                    val item = model as? SPProgressItem
                    if (item == null) {
                        Timber.e("Task model is null. Failed to view resource")
                        checker.publishError(resourceViewModel, taskId)
                    } else if (!item.isComplete) {
                        val verificationUrl = resourceViewModel.verificationUrl
                        if (verificationUrl == null) {
                            Timber.e("Resource view verification url is null. Failed to view resource")
                            checker.publishError(resourceViewModel, taskId)
                        } else {
                            val attachmentId = resourceViewModel.resourceAttachmentId
                            // Every path below assigns this once. Failures become Single.error
                            // instead of returning early, so they reach the same error consumer as
                            // failures in the stream.
                            val single: Single<out Any>
                            if (attachmentId == null) {
                                single = Single.error(NullPointerException("Attachment Id id null. Unable to fetch resource."))
                            } else {
                                // The attachment may be null here. The type string is read from
                                // the id alone, so a link id with no loaded model still takes the
                                // link path and fails there with an error.
                                val attachment: SPAttachment? = ResourceViewedChecker.getAttachmentForId(attachmentId)
                                val attachmentTypeFromId = AttachmentFactory.getAttachmentTypeFromId(attachmentId)
                                if (!attachmentTypeFromId.isNullOrEmpty() && attachmentTypeFromId == AttachmentType.LINK.modelValue) {
                                    val linkAttachment = attachment as? SPLinkAttachment
                                    if (linkAttachment == null) {
                                        single = Single.error(NullPointerException("Link Attachment model. Unable to fetch resource."))
                                    } else {
                                        val linkUri: Uri? = linkAttachment.linkUri
                                        single = if (linkUri == null) {
                                            Single.error(NullPointerException("Link Uri is null. Unable to fetch resource."))
                                        } else {
                                            // A link resource emits through
                                            // ViewIntentSingleOnSubscribe built from the link's
                                            // Uri, and no file is fetched.
                                            Single.create(ViewIntentSingleOnSubscribe(linkUri, 1))
                                        }
                                    }
                                } else {
                                    // File resources need both the attachment and its doc id.
                                    // Either one missing gives the doc-id error in the final else.
                                    val attachmentDocId = attachment?.docId()
                                    if (attachment != null && attachmentDocId != null) {
                                        val fileName = resourceViewModel.filename
                                        // Both null and "" count as a missing filename.
                                        if (fileName.isNullOrEmpty()) {
                                            single = Single.error(NullPointerException("filename is null. Unable to fetch resource."))
                                        } else {
                                            val contentType = attachment.contentType
                                            if (contentType == null) {
                                                single = Single.error(NullPointerException("Mimetype is null. Unable to fetch resource."))
                                            } else {
                                                // The built name is used twice: as the cache key
                                                // just below and as the target name given to
                                                // TempFileDownloadFunction. A cached copy and a
                                                // fresh download therefore use the same name.
                                                val localFileName = FileNameUtils.buildFileName(fileName, contentType)
                                                val cachedUri: Uri? = MediaCache.getUri(localFileName)
                                                if (cachedUri != null) {
                                                    // A cache hit emits the cached Uri through
                                                    // EmitterDispatcher and skips the network.
                                                    single = Single.create(EmitterDispatcher(4, cachedUri, checker))
                                                } else {
                                                    // mirrors String.valueOf: a missing uri becomes "null"
                                                    val remoteUrl = "${attachment.remoteUri}"
                                                    if (remoteUrl.isEmpty()) {
                                                        single = Single.error(NullPointerException("Url is null. Unable to fetch resource."))
                                                    } else {
                                                        // Downloads the remote file with the attachment's
                                                        // content type, passes it to
                                                        // TempFileDownloadFunction with the local name and
                                                        // doc id, then runs ResourceCheckFunction.
                                                        val downloadSingle = checker.service.downloadFile(remoteUrl, contentType)
                                                            .flatMap(TempFileDownloadFunction(localFileName, attachmentDocId, 1))
                                                        // The cast turns the helper into an untyped flatMap
                                                        // function so it can be chained onto a stream of
                                                        // unknown element type. It is unchecked, so a type
                                                        // mismatch would only appear when the stream runs.
                                                        @Suppress("UNCHECKED_CAST")
                                                        val checkFunction = ResourceCheckFunction(checker, 2) as io.reactivex.rxjava3.functions.Function<Any, SingleSource<Any>>
                                                        single = downloadSingle.flatMap(checkFunction)
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        single = Single.error(NullPointerException("attachment doc id is null. Unable to fetch resource."))
                                    }
                                }
                            }
                            // Every path's Single, whether an error or a value, ends in the same
                            // verification step, built from the checker and the verification URL.
                            // An error Single skips this flatMap and goes straight to the error
                            // consumer.
                            @Suppress("UNCHECKED_CAST")
                            val verifyFunction = ChainedMapperFunction(15, checker, verificationUrl) as io.reactivex.rxjava3.functions.Function<Any, SingleSource<Any>>
                            val disposable: Disposable = (single as Single<Any>).flatMap(verifyFunction)
                                .subscribeOn(Schedulers.io())
                                .subscribe(ResourceResultConsumer(checker, resourceViewModel, taskId, 2),
                                    ResourceResultConsumer(checker, resourceViewModel, taskId, 3))
                            // Adding the subscription to the view model's composite means that
                            // clearing or disposing the composite also cancels a fetch still
                            // running.
                            viewModel.compositeDisposable.add(disposable)
                        }
                    } else {
                        // Restores the state read before the FETCHING copy was published.
                        checker.view?.onResourceUpdated(ResourceUpdateEvent(resourceViewModel, taskId))
                    }
                } else {
                    val type = listItem.type
                    // Opens the time-entry bottom sheet in the fragment's child manager. The sheet
                    // gets the row's id, no web event and the fragment's start time in
                    // milliseconds.
                    if (type == ProgressItemStatus.TIME_TRACKING) {
                        val taskId: String = listItem.backingModelId
                        val startTime: BaseDateTime = fragment.startTime
                        val dialog = TimeEntryDialogFragment()
                        val bundle = Bundle()
                        bundle.putString("taskId", taskId)
                        bundle.putParcelable("webTimeEvent", null)
                        bundle.putLong("startTime", startTime.millis)
                        dialog.arguments = bundle
                        dialog.show(fragment.childFragmentManager, "time_entry_bottom_sheet_fragment")
                    } else if (type == ProgressItemStatus.SUBCAT_REQ) {
                        // Opens the task editor on the category page. The !! requires
                        // startTaskEdit to return an Intent.
                        fragment.startActivity(TaskEditActivity.startTaskEdit(fragment.requireContext(), listItem.progressItem,
                                TaskEditActivity.EditType.Category, false)!!)
                    } else {
                        // A null step type matches none of the three branches below, so such a
                        // click does nothing. All types other than rating and checkmark open the
                        // completion screen.
                        val stepType = listItem.progressItem?.currentCompletionStep?.type
                        if (stepType != null && stepType != "rating" && stepType != "checkmark") {
                            // When checkProgressItem refuses the item, the completion dialog is
                            // shown instead of navigating.
                            if (!viewModel.checkProgressItem(listItem.progressItem)) {
                                viewModel.showCompletionDialog()
                            } else {
                                // Pending row work is released before leaving the list.
                                viewModel.repository.listItemBuilder.releasePending()
                                val context: Context = fragment.requireContext()
                                val progressItem = listItem.progressItem
                                // The documentation type comes from the current step's completion
                                // subtype. A null anywhere along that chain is passed on to
                                // typeForValue.
                                val documentationType = DocumentationType.typeForValue(
                                        progressItem?.currentCompletionStep?.completion?.subType)
                                val intent: Intent?
                                if (progressItem != null && progressItem.isComplete && documentationType != DocumentationType.Video) {
                                    if (MelneVelResourceCoordinator.canReopenAssignment(progressItem)) {
                                        // Here the context must be an ActionBarActivityBase. The
                                        // intent starts in a new task and carries the
                                        // EditDocumentation mode name and the row's backing id.
                                        val owner = context as ActionBarActivityBase
                                        val modelId: String = listItem.backingModelId
                                        intent = Intent(owner, CompletionActivity::class.java)
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        val bundle = Bundle()
                                        bundle.putString("COMPLETION_MODE", CompletionMode.EditDocumentation.name)
                                        bundle.putString("MODEL_TO_COMPLETE", modelId)
                                        intent.putExtras(bundle)
                                    } else {
                                        // A null intent marks the case of a completed item that
                                        // cannot be reopened, and is handled below.
                                        intent = null
                                    }
                                } else {
                                    // Incomplete items, and completed video items, open
                                    // CompletionActivity with only the model doc id. The !!
                                    // requires a non-null progress item here.
                                    intent = Intent(context, CompletionActivity::class.java)
                                    intent.putExtra("MODEL_TO_COMPLETE", progressItem!!.docId())
                                }
                                if (intent == null) {
                                    // postValue lets the snackbar event be queued from any thread.
                                    // It uses the short duration and no action.
                                    viewModel.dialogEvent.postValue(
                                            SnackBarEvent(R.string.state_change_observer_make, R.color.urgency_runnable, SnackDuration.SHORT, null))
                                } else {
                                    val activity = fragment.requireActivity() as ActionBarActivityBase
                                    // The activity's orientation is set before the completion
                                    // screen starts.
                                    activity.requestedOrientation = activity.determineOrientation(true)
                                    fragment.startActivity(intent)
                                }
                            }
                        } else if (stepType == "checkmark") {
                            // Both guards show the completion dialog and leave onClick: one when
                            // an incomplete item cannot be completed, the other when a completed
                            // item cannot be reopened.
                            val progressItem = listItem.progressItem!!
                            val coordinator: MelneVelResourceCoordinator = viewModel.repository
                            if (!progressItem.isComplete && !MelneVelResourceCoordinator.canCompleteAssignment(progressItem)) {
                                viewModel.showCompletionDialog()
                                return
                            }
                            if (progressItem.isComplete && !MelneVelResourceCoordinator.canReopenAssignment(progressItem)) {
                                viewModel.showCompletionDialog()
                                return
                            }
                            // The current search query is stored on the worker before the rows are
                            // republished.
                            val searchQuery = viewModel.currentSearchQuery
                            val saveWorker: MelneVelWorker = coordinator.listItemBuilder
                            val item = listItem.progressItem
                            val complete = item.isComplete
                            saveWorker.lastQuery = searchQuery
                            val worker: MelneVelSaveWorker = saveWorker.listBinder
                            if (complete) {
                                // Reopening calls canActOnItem with (false, true, false) and
                                // completing with (true, false, false). When it returns false, the
                                // click is ignored without any message.
                                if (MelneVelWorker.canActOnItem(item, false, true, false)) {
                                    saveWorker.releasePending()
                                    // The row is updated before the command is queued: its display
                                    // state is set, it is copied with pendingSave, replaced and
                                    // republished. The list therefore shows the new state before
                                    // the worker runs.
                                    // Shown as open (not completed) until the worker saves the reopen.
                                    listItem.status = ProgressItemStatus.PENDING
                                    // The copy gets pendingUpdate = true and replaces the original
                                    // row. Publishing visibleModels then redraws the list with the
                                    // optimistic state.
                                    val updatedRow = saveWorker.copyRowState(listItem)
                                    updatedRow.pendingUpdate = true
                                    saveWorker.replaceRow(listItem, updatedRow)
                                    saveWorker.publishRows(saveWorker.visibleModels)
                                    // The save file records the reopen command for the item's doc
                                    // id with no extra payload. The runnable posted next is built
                                    // with argument 0.
                                    worker.writeSaveFile(item.docId(), "COMPLETION_COMMAND_REOPEN", null)
                                    worker.postWork(DispatchRunnable(worker, 0))
                                }
                            } else if (MelneVelWorker.canActOnItem(item, true, false, false)) {
                                // This mirrors the reopen path. The row is marked as completed and
                                // republished, then the checkmark-complete command is written and
                                // the runnable is posted with argument 1.
                                saveWorker.releasePending()
                                // Shown as completed until the worker saves the completion.
                                listItem.status = ProgressItemStatus.COMPLETION
                                val updatedRow = saveWorker.copyRowState(listItem)
                                updatedRow.pendingUpdate = true
                                saveWorker.replaceRow(listItem, updatedRow)
                                saveWorker.publishRows(saveWorker.visibleModels)
                                worker.writeSaveFile(item.docId(), "COMPLETION_CHECKMARK_COMPLETE", null)
                                worker.postWork(DispatchRunnable(worker, 1))
                            }
                        } else if (stepType == "rating") {
                            // The same two guards as the checkmark path protect the rating path
                            // before any row state changes.
                            val progressItem = listItem.progressItem!!
                            if (!progressItem.isComplete && !MelneVelResourceCoordinator.canCompleteAssignment(progressItem)) {
                                viewModel.showCompletionDialog()
                                return
                            }
                            if (progressItem.isComplete && !MelneVelResourceCoordinator.canReopenAssignment(progressItem)) {
                                viewModel.showCompletionDialog()
                                return
                            }
                            val coordinator: MelneVelResourceCoordinator = viewModel.repository
                            val searchQuery = viewModel.currentSearchQuery
                            // The row is debounced before its selection changes. The second
                            // argument is true.
                            coordinator.listItemBuilder.pendingHolder.debounce(listItem, true)
                            // Incrementing first means the click moves to the next choice. From an
                            // index of -1, meaning nothing chosen, it moves to 0.
                            listItem.selectionIndex++
                            coordinator.listItemBuilder.lastQuery = searchQuery
                            // cycle to the next rating; an optional, untouched rating may be cleared after the last choice
                            if (!listItem.progressItem.isComplete && !listItem.progressItem.hasPendingCompletion() && !listItem.selectionRequired) {
                                // With three items the index moves 0→1→2→3. In this optional case,
                                // 3 becomes -1 with no choice and the pending work is cleared, so
                                // the next click picks item 0 again.
                                if (listItem.selectionIndex == listItem.items.size) {
                                    listItem.selectionIndex = -1
                                    listItem.selectedChoice = null
                                    coordinator.listItemBuilder.pendingHolder.clearPending()
                                } else {
                                    listItem.selectedChoice = listItem.items[listItem.selectionIndex]
                                }
                            } else {
                                // In the other case, 3 wraps to 0, so some choice always stays
                                // selected.
                                if (listItem.selectionIndex == listItem.items.size) {
                                    listItem.selectionIndex = 0
                                }
                                listItem.selectedChoice = listItem.items[listItem.selectionIndex]
                                // When an optional rating returns to its saved choice, the pending
                                // change is dropped, since nothing differs from what is stored.
                                if (!listItem.selectionRequired && listItem.selectedChoice.choiceId.equals(listItem.savedChoiceId)) {
                                    coordinator.listItemBuilder.pendingHolder.clearPending()
                                }
                            }
                            val choice = listItem.selectedChoice
                            // Logs the chosen id, or CLEARED SELECTION when the cycle has just
                            // emptied the selection.
                            Timber.e("Selection choice made for [%s]",
                                    if (choice != null) choice.choiceId else "CLEARED SELECTION")
                            // Only reading the listener is done under the row's lock. The callback
                            // below runs after the lock is released.
                            val ratingListener: RatingSelectionListener = synchronized(listItem.lock) {
                                listItem.ratingListener
                            }
                            // The row is passed to the listener with true after its index and
                            // choice have been updated.
                            ratingListener.onRatingSelected(listItem, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * These values select the onClick branch. Values must stay distinct, and any value not listed
     * reaches the ListItemViewHolder branch.
     */
    companion object {
        /**
         * The values run from 0 to 6. They are private, so other classes that build this listener
         * must pass the same numbers as literals.
         */
        private const val CLICK_ALLOW_CLOSING = 0;
        private const val CLICK_COLLAPSE_MENU = 1;
        private const val CLICK_AUDIO_PLAYER = 2;
        private const val CLICK_EDIT_BUTTON = 3;
        private const val CLICK_RESIDENT_SEARCH = 4;
        private const val CLICK_SPP_RESOURCE = 5;
        private const val CLICK_TASK_EDIT_CANCEL = 6;
    }
}
