/*
 * Edits a task's objective media by hosting the shared capture screen and acting as its
 * TaskMediaCaptureDelegate. onCreateView injects this controller first, then roots a
 * TaskCreationMediaCaptureController in a child router with this controller as its target. The
 * capture screen reports adds and deletes here: newList and editTracker are updated, and every
 * subscriber gets a MediaUpdate. oldList holds the stored media and is compared against newList
 * when a discard deletes unsaved files. Done posts the edit to taskEditHelper once, and back asks
 * for confirmation only when editTracker reports changes.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.task.MediaEditTracker
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.util.observation.ObmeViaObservable
import com.obmevia.sightplanlib.util.observation.Subscriber
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.MediaUpdate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationMediaCaptureController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskMediaCaptureDelegate
import observation.SubscriberRegistry
import observation.SubscriptionHandle
import javax.inject.Inject

/**
 * Edits a task's objective media: hosts the capture screen, keeps the old (stored) and new media
 * lists with the edit tracker, and on done hands the changes to the TaskEditHelper.
 */
class TaskEditMediaCaptureDelegateController(args: Bundle?) : BaseSearchController(args), TaskMediaCaptureDelegate,
    ObmeViaObservable<MediaUpdate> {

    /**
     * Set by inject in onCreateView; the capture screen calls onShouldMoveNext only after that, so
     * the helper is ready by then.
     */
    @Inject
    lateinit var taskEditHelper: TaskEditHelper

    /**
     * Read only through finishCancelledEdit, which checks isInitialized first, so a cancel before
     * injection just finishes the activity.
     */
    @Inject
    lateinit var onEditDelegate: EditResultCallback

    @JvmField
    val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Null when args is null or lacks the key; it is passed on to the capture screen so that
     * screen can load the stored task.
     */
    private val taskId: String? = args?.getString(TaskEditActivity.Constants.TASK_EDIT_TASK_ID_KEY)
    /**
     * Records photo and audio add and delete events by attachment uuid or audio name; hasChanges
     * decides between a plain cancel and the discard dialog, and changeMap is sent with the edit.
     */
    private val editTracker = MediaEditTracker()
    /**
     * Subscribers come through subscribeToExternalUpdates; the capture screen subscribes itself
     * there.
     */
    private val observationHandler = SubscriberRegistry(this)
    /**
     * Stored media, filled by onRestoreOldList; cancelPendingEdit deletes only media whose uuid is
     * not in this list.
     */
    private var oldList = ArrayList<AttachmentMediaData>()
    /**
     * Current media as the user edits them; onInitialListReady and onRestoreOldList fill it only
     * while it is empty.
     */
    private var newList = ArrayList<AttachmentMediaData>()
    private var unknownAttachmentMap = HashMap<String, List<AttachmentMetaModel.Block>>()
    private var ivrAudio: AttachmentMediaData? = null
    private var orphanedAudio: AttachmentMediaData? = null
    /**
     * Stops a second post when done is tapped again; only cancelPendingEdit resets it.
     */
    private var editPosted = false
    private lateinit var childRouter: Router

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        (activity as TaskEditActivity).editComponent()!!.inject(this)
        val frame = FrameLayout(container.context)
        // Conductor tells child routers apart by container id, so the frame needs a fixed id.
        frame.id = R.id.taskEditMediaContainer
        childRouter = getChildRouter(frame)
        // On view recreation the child router still has its controller, so a root is set only the
        // first time.
        if (!childRouter.hasRootController()) {
            childRouter.setRoot(
                RouterTransaction.with(
                    TaskCreationMediaCaptureController.createForModal(this, false, AssignmentOpenMode.Task_Edit, taskId)
                )
            )
        }
        return frame
    }

    override fun handleBack(): Boolean {
        // With nothing changed, back leaves without asking.
        if (!editTracker.hasChanges()) {
            finishCancelledEdit(this)
            return true
        }
        // Back is consumed whether or not the dialog is shown; the outcome is decided later by the
        // button pressed.
        AlertDialog.Builder(activity!!)
            .setMessage(R.string.discard_unsaved_changes)
            .setPositiveButton(R.string.discard, TwoButtonDialogClickListener(this, 2))
            .setNegativeButton(R.string.cancel, TwoButtonDialogClickListener(this, 2))
            .show()
        return true
    }

    override fun shouldClearToolbarOnAttach(): Boolean = false

    // ===== TaskMediaCaptureDelegate ====================================================================================================

    /**
     * Done on the capture screen: the changes go to the helper once; with none the edit is
     * cancelled.
     */
    override fun onShouldMoveNext() {
        // With no changes the edit is cancelled even if a post is pending.
        if (!editTracker.hasChanges()) {
            finishCancelledEdit(this)
            return
        }
        if (editPosted) return
        editPosted = true
        taskEditHelper.postObjectiveMediaUpdate(
            oldList, newList, ivrAudio, editTracker.changeMap, unknownAttachmentMap,
            `TaskEditMediaCaptureDelegateController$1`(this)
        )
    }

    /**
     * A list that is already present wins; for example, 3 restored items stay even if the initial
     * list has 2.
     */
    override fun onInitialListReady(attachmentMediaDataList: List<AttachmentMediaData>) {
        if (newList.isEmpty()) {
            newList = ArrayList(attachmentMediaDataList)
        }
    }

    override fun onAudioDeleted(audioFileName: String) {
        editTracker.onAudioDeleteEvent(audioFileName)
        // A null uuid tells subscribers that no photo should be selected; the capture screen's
        // onChanged returns early on null.
        observationHandler.notifySubscribers(MediaUpdate(null))
    }

    override fun onAudioAdded(audioFileName: String) {
        editTracker.onAudioAddEvent(audioFileName)
        observationHandler.notifySubscribers(MediaUpdate(null))
    }

    override fun setUnknownAttachmentMap(unknownAttachmentMap: HashMap<String, List<AttachmentMetaModel.Block>>) {
        this.unknownAttachmentMap = unknownAttachmentMap
    }

    /**
     * The photo is removed by equality, and both events use its attachment uuid; an audio delete
     * is logged only when the photo had audio.
     */
    override fun onTaskPhotoDeleted(deletedData: AttachmentMediaData) {
        newList.remove(deletedData)
        editTracker.onPhotoDeleteEvent(deletedData.attachmentUuid)
        if (deletedData.hasAudio()) {
            editTracker.onAudioDeleteEvent(deletedData.attachmentUuid)
        }
        observationHandler.notifySubscribers(MediaUpdate(null))
    }

    override fun onTaskPhotoAdded(addedData: AttachmentMediaData?, previousFileName: String?) {
        // With null addedData, nothing is added or tracked, but subscribers are still notified
        // with a null uuid.
        if (addedData != null) {
            newList.add(addedData)
            editTracker.onPhotoAddEvent(addedData.attachmentUuid)
        }
        observationHandler.notifySubscribers(MediaUpdate(addedData?.attachmentUuid))
    }

    override fun onTaskPhotosCleared() {
        // Only the list is cleared; the delete events already logged in editTracker stay.
        newList.clear()
    }

    override fun onAddDescriptionButtonClicked() {}

    override fun onIvrAudio(audioData: AttachmentMediaData?) {
        ivrAudio = audioData
    }

    override fun getOrphanedAudio(): AttachmentMediaData? = orphanedAudio

    /**
     * Returns the live list, so callers that change it change this controller's state.
     */
    override fun getNewAttachmentMediaDataList(): ArrayList<AttachmentMediaData> = newList

    override fun getOldAttachmentMediaDataList(): ArrayList<AttachmentMediaData> = oldList

    override fun onRestoreNewList(attachmentMediaDataList: ArrayList<AttachmentMediaData>) {
        newList = ArrayList(attachmentMediaDataList)
    }

    override fun onRestoreOldList(attachmentMediaDataList: ArrayList<AttachmentMediaData>) {
        // Both lists start from the same stored items, so newList differs only after the user
        // edits.
        oldList = ArrayList(attachmentMediaDataList)
        if (newList.isEmpty()) {
            newList = ArrayList(attachmentMediaDataList)
        }
    }

    override fun subscribeToExternalUpdates(mediaUpdateSubscriber: Subscriber<MediaUpdate>): SubscriptionHandle =
        observationHandler.subscribe(mediaUpdateSubscriber)

    companion object {
        /**
         * Positive discards the changes; any other button keeps editing.
         */
        @JvmStatic
        fun onDialogButtonClick(controller: TaskEditMediaCaptureDelegateController, dialog: DialogInterface, which: Int) {
            // The dialog is always dismissed; only the positive button discards the files and
            // leaves.
            dialog.dismiss()
            if (which == DialogInterface.BUTTON_POSITIVE) {
                cancelPendingEdit(controller)
                finishCancelledEdit(controller)
            }
        }

        /**
         * New photos and audio that were never saved are deleted from the device.
         */
        @JvmStatic
        fun cancelPendingEdit(controller: TaskEditMediaCaptureDelegateController) {
            // Example: old {A, B} and new {B, C} deletes only C's files; A is left alone even
            // though it was removed from newList.
            controller.newList
                .filter { media -> controller.oldList.none { it.attachmentUuid == media.attachmentUuid } }
                .forEach { it.deleteMedia() }
            // Lets a later done post again.
            controller.editPosted = false
        }

        @JvmStatic
        fun finishCancelledEdit(controller: TaskEditMediaCaptureDelegateController) {
            // The delegate is told only when injection has already happened.
            if (controller::onEditDelegate.isInitialized) {
                controller.onEditDelegate.onEditCancelled(TaskEditHelper.PROPERTY_OBJECTIVE_MEDIA)
            }
            // Does nothing if the controller is no longer attached to an activity.
            controller.activity?.finish()
        }
    }
}
