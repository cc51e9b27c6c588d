/*
 * Runs the task create and edit flow inside a child router. On first view creation it seeds the
 * router with a details controller and, in create mode, a media capture controller above it. Media
 * lists, audio and photo edits from the capture screen are written into the pending model of the
 * injected creation handler, and each pending-model change is re-broadcast to media subscribers as
 * a MediaUpdate(null). Back presses are judged from the top of the child backstack and the
 * handler's state: they are swallowed, finish the activity, or open a discard dialog whose buttons
 * delete media, finish, or save through an Rx flow. creationHandler, observationHandler and
 * baseChildRouter are all set in onCreateView, so the media accessors and handleBack need the view
 * to have been created first.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import app.status.ThreeButtonDialogParams
import app.status.TwoButtonDialogFactory
import app.status.TwoButtonDialogParams
import app.text.StringUtils
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.util.observation.ObmeViaObservable
import com.obmevia.sightplanlib.util.observation.Subscriber
import observation.SubscriberRegistry
import observation.SubscriptionHandle
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.SavedTaskWrapper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.FullTaskEditThreeButtonDialogFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.FullTaskEditTwoButtonDialogFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.MediaUpdate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationMediaCaptureController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationPhotoScanTabController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskMediaCaptureDelegate
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment
import transition.ControllerTransitionHandler as TransactionChangeHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

open class TaskCreationRootController(
    args: Bundle?
) : BaseSearchController(
    args
), TaskMediaCaptureDelegate,
    ObmeViaObservable<MediaUpdate>,
    Subscriber<TaskCreationPendingTaskModel>,
    TwoButtonBaseDialogFragment.TwoButtonDialogListener,
    FullTaskEditThreeButtonDialogFragment.ThreeButtonTaskEditDialogListener,
    FullTaskEditTwoButtonDialogFragment.TwoButtonTaskEditDialogListener,
    FragmentManager.OnBackStackChangedListener {

  /**
   * Injected in onCreateView through TaskCreationActivity.acquireFrom(activity).inject(this); as a
   * lateinit, reading it earlier throws UninitializedPropertyAccessException.
   */
  @Inject lateinit var creationHandler: TaskCreationHandler

  /**
   * The cast returns the same list object the pending model holds, so callers work on the model's
   * list directly rather than on a copy.
   */
  override fun getNewAttachmentMediaDataList(): ArrayList<AttachmentMediaData> {
      return this.creationHandler.currentPendingModel().properties.newAttachmentMediaList as ArrayList<AttachmentMediaData>
    }

  override fun getOldAttachmentMediaDataList(): ArrayList<AttachmentMediaData> =
    this.creationHandler.currentPendingModel().properties.oldAttachmentMediaList as ArrayList<AttachmentMediaData>

  override fun getOrphanedAudio(): AttachmentMediaData? =
    this.creationHandler.currentPendingModel().properties.ivrAttachmentMediaData

  /**
   * Registry that onChanged notifies; subscribers are added through subscribeToExternalUpdates.
   */
  val handler: SubscriberRegistry
    get() = observationHandler

  private lateinit var containerFrameLayout: FrameLayout
  /**
   * Child router bound to containerFrameLayout; onCreateView puts the details controller at index
   * 0 and, in create mode, the capture controller at index 1.
   */
  lateinit var baseChildRouter: Router
    private set
  private lateinit var observationHandler: SubscriberRegistry

  init {
    // Kotlin runs init blocks and property initializers in declaration order, so this check runs
    // before taskAssignmentOpenMode reads the bundle below.
    args ?: throw IllegalStateException("Must have arguments for task creation controller")
  }

  /**
   * The !! throws if the mode key is absent, and valueOf throws IllegalArgumentException for a
   * string that names no constant; the companion factories always store a valid constant name.
   */
  private val taskAssignmentOpenMode: AssignmentOpenMode = AssignmentOpenMode.valueOf(
      args?.getString(taskCreationModeArg)!!
  )

  /**
   * Set by onAddDescriptionButtonClicked and cleared by consumeKeyboardRequest.
   */
  private var awaitingKeyboardShowFromDescriptionTap = false

  /**
   * One-shot read: after a single description tap, the first call returns true and any later call
   * returns false until the next tap.
   */
  fun consumeKeyboardRequest(): Boolean {
    val result = awaitingKeyboardShowFromDescriptionTap
    if (result) awaitingKeyboardShowFromDescriptionTap = false
    return result
  }

  /**
   * Looks only at index 1 of the child backstack. It returns null when the stack has a single
   * entry or when index 1 holds a controller of another type.
   */
  val mediaCaptureController: Controller?
    get() = if (baseChildRouter.backstack.size > 1 && baseChildRouter.backstack[1].controller is TaskCreationMediaCaptureController) {
      baseChildRouter.backstack[1].controller
    } else {
      null
    }

  override fun subscribeToExternalUpdates(subscriber: Subscriber<MediaUpdate>): SubscriptionHandle {
    return handler.subscribe(subscriber)
  }

  override fun setUnknownAttachmentMap(unknownAttachments: HashMap<String, MutableList<AttachmentMetaModel.Block>>) {
  }

  /**
   * Forwards visibility to the first backstack entry tagged CAPTURE_CONTROLLER. Capture
   * controllers pushed by onRequestMediaCapture carry no tag, so they do not receive it.
   */
  override fun setControllerVisibilityInViewPager(visible: Boolean) {
    super.setControllerVisibilityInViewPager(visible)

    var capture: TaskCreationMediaCaptureController? = null

    for (transaction in baseChildRouter.backstack) {
      if (CAPTURE_CONTROLLER == transaction.tag()) {
        capture = transaction.controller as TaskCreationMediaCaptureController?
        break
      }
    }

    if (capture != null) {
      capture.setControllerVisibilityInViewPager(visible)
    }
  }

  /**
   * Decides the back action from the top child controller. It returns true whenever it handles the
   * press itself and otherwise defers to the base class.
   */
  override fun handleBack(): Boolean {
    val transactions = baseChildRouter.backstack
    val count = transactions.size

    // Relies on the backstack holding at least one transaction, which onCreateView ensures when it
    // seeds the router.
    val currentTransaction = transactions[count - 1]
    val currentController = currentTransaction.controller

    val singleController = count == 1
    val mediaCapture = currentController is TaskCreationMediaCaptureController

    // stackEmpty takes the capture controller's isStackMode value and is false for any other top
    // controller.
    val stackEmpty =
        if (mediaCapture) (currentController as TaskCreationMediaCaptureController).isStackMode else false

    val cameraCapturing =
        if (mediaCapture) (currentController as TaskCreationMediaCaptureController).isCameraCapturing else false

    // Example: in edit mode a default model gives false. In create mode a default model with an
    // empty new-media list gives false, but a default model with one new photo gives true. Any
    // non-default model gives true.
    val currentModelDidUpdate =
        !(creationHandler.currentModelIsDefault() && (taskAssignmentOpenMode != AssignmentOpenMode.Task_Create || creationHandler.currentPendingModel().properties.newAttachmentMediaList.isEmpty()))

    val metadataSaving = currentController is TaskCreationDetailsRootController && currentController.isSaving

    // Branch order matters: capture and save are checked first, so no finish or dialog can
    // interrupt them.
    when {
      cameraCapturing || metadataSaving -> {
        // Swallow back while the camera is capturing or the task is being saved
        return true
      }

      mediaCapture && !currentModelDidUpdate && !stackEmpty -> {
        // Nothing changed on the capture screen, so just close
        activity!!.finish()
        return true
      }

      // && binds tighter than ||, so this matches a lone details controller with changes, or a
      // non-stack capture screen with changes. Anything else, such as a stack-mode capture pushed
      // over details, falls through to super.
      singleController && currentModelDidUpdate || mediaCapture && !stackEmpty && currentModelDidUpdate -> {
        // There are unsaved changes, so ask before leaving
        showQuitDialog()
        return true
      }

      else -> return super.handleBack()
    }
  }

  /**
   * The listener is re-attached here because a discard dialog can still be showing when this
   * controller is attached again.
   */
  override fun onAttach(view: View) {
    super.onAttach(view)

    // If the fragment that StringUtils.elementFromEnd(1, ...) picks from the activity's fragments
    // is a TwoButtonBaseDialogFragment, its button callbacks are routed back to this controller.
    val fragList = (activity as AppCompatActivity).supportFragmentManager.fragments
    if (fragList.size != 0) {
      val fragment = StringUtils.elementFromEnd(1, fragList)
      if (fragment is TwoButtonBaseDialogFragment) {
        fragment.setListener(this)
      }
    }

    (activity as AppCompatActivity).supportFragmentManager.addOnBackStackChangedListener(this)
  }

  /**
   * Removed here to mirror onAttach, so the fragment manager holds no listener reference while the
   * controller is detached.
   */
  override fun onDetach(view: View) {
    super.onDetach(view)
    (activity as AppCompatActivity).supportFragmentManager.removeOnBackStackChangedListener(this)
  }

  /**
   * Re-links a TwoButtonBaseDialogFragment, picked the same way as in onAttach, each time the
   * fragment back stack changes.
   */
  override fun onBackStackChanged() {
    val fragList = (activity as AppCompatActivity).supportFragmentManager.fragments
    if (fragList.size != 0) {
      val fragment = StringUtils.elementFromEnd(1, fragList)
      if (fragment is TwoButtonBaseDialogFragment) {
        fragment.setListener(this)
      }
    }
  }

  override fun onConfigureToolbar(toolbar: Toolbar) {
    super.onConfigureToolbar(toolbar)

    // The title and custom font are set only once the toolbar helper has been initialized.
    if (toolbarInitialized()) {
      toolbarHelper.setTitle(
          resources!!.getString(R.string.assignment_new_toolbar_title),
          ResourcesCompat.getFont(
              activity!!, R.font.star_jedi_decoration
          )
      )
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?
  ): View {
    // RETAIN_DETACH keeps this view, and so the child router's container, alive while the
    // controller is detached.
    setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)

    containerFrameLayout =
      inflater.inflate(R.layout.mobile_view_controller_container, container, false) as FrameLayout

    TaskCreationActivity.acquireFrom(activity!!)
        .inject(this)

    // Created per view creation; earlier subscriptions made through handler live in the previous
    // registry.
    observationHandler = SubscriberRegistry(this)

    baseChildRouter = getChildRouter(containerFrameLayout)
    // Seeds only when the router has no root, so a restored router keeps its existing backstack.
    if (!baseChildRouter.hasRootController()) {
      val list = ArrayList<RouterTransaction>()
      val details =
        if (taskAssignmentOpenMode == AssignmentOpenMode.Task_Edit) TaskCreationDetailsRootController.instanceForEdit() else TaskCreationDetailsRootController.instanceForCreate()
      // Makes this root the details controller's target, so the details controller can call back
      // into it.
      details.targetController = this
      val summaryTransaction = RouterTransaction.with(details)
      summaryTransaction.tag(SUMMARY_CONTROLLER)
      summaryTransaction.pushChangeHandler(TransactionChangeHandler())
      summaryTransaction.popChangeHandler(TransactionChangeHandler())
      list.add(summaryTransaction)

      // Example: create mode gives the stack [details tagged SUMMARY, capture tagged CAPTURE], so
      // the user starts on capture. Edit mode gives just [details].
      if (taskAssignmentOpenMode == AssignmentOpenMode.Task_Create) {
        val mediaCapture = TaskCreationMediaCaptureController.createForModal(
            this, false, AssignmentOpenMode.Task_Create, null
        )
        val mediaTransaction = RouterTransaction.with(mediaCapture)
        mediaTransaction.tag(CAPTURE_CONTROLLER)
        mediaTransaction.pushChangeHandler(TransactionChangeHandler())
        mediaTransaction.popChangeHandler(TransactionChangeHandler())
        list.add(mediaTransaction)
      }

      baseChildRouter.setBackstack(list, null)
    }

    return containerFrameLayout
  }

  /**
   * Pops the top child through the debounced helper, for example from the capture screen back to
   * details.
   */
  fun onMediaCaptureComplete() {
    withRouterDebouncePop(baseChildRouter, null, false)
  }

  override fun shouldClearToolbarOnAttach(): Boolean = false

  override fun onNegativeClicked(dialog: DialogInterface, which: Int, vararg args: Any?) {
    dialog.dismiss()
  }

  /**
   * Positive button of the discard-creation dialog: deletes captured media files and then closes
   * the activity.
   */
  override fun onPositiveClicked(dialog: DialogInterface, which: Int, vararg args: Any?) {
    this.creationHandler.ensureMediaFilesDeleted()

    activity!!.finish()
  }

  /**
   * Pushes a stack-mode capture controller above the current top, without the CAPTURE_CONTROLLER
   * tag.
   */
  fun onRequestMediaCapture() {
    val mediaCapture = TaskCreationMediaCaptureController.createForStack(
        this, true, AssignmentOpenMode.Task_Create, null
    )

    mediaCapture.withRouterDebouncePush(
        baseChildRouter, RouterTransaction.with(mediaCapture).popChangeHandler(TransactionChangeHandler()).pushChangeHandler(TransactionChangeHandler())
    )
  }

  /**
   * Copies into a new ArrayList, so later changes to the passed list do not reach the model.
   */
  override fun onRestoreNewList(list: ArrayList<AttachmentMediaData>) {
    this.creationHandler.currentPendingModel().properties.newAttachmentMediaList =
        ArrayList(list)
  }

  override fun onRestoreOldList(list: ArrayList<AttachmentMediaData>) {
    this.creationHandler.currentPendingModel().properties.oldAttachmentMediaList =
        ArrayList(list)
  }

  /**
   * Under a photo/scan tab parent it hides the tabs and stores the start mode, unless the capture
   * at index 1 is in stack mode. It then always pops to the next screen.
   */
  override fun onShouldMoveNext() {
    if (parentController is TaskCreationPhotoScanTabController) {
      val activity = activity as TaskCreationActivity

      activity.hideTabs()

      val captureController = mediaCaptureController as TaskCreationMediaCaptureController?

      if (captureController != null && !captureController.isStackMode) {
        activity.storeTaskCreationStartMode()
      }
    }

    onMediaCaptureComplete()
  }

  override fun onTaskEditDialogCancelButtonClicked(dialog: DialogInterface, which: Int, vararg args: Any?) {
    dialog.dismiss()
  }

  /**
   * Same effect as onPositiveClicked, for the edit-mode dialogs.
   */
  override fun onTaskEditDialogDiscardButtonClicked(dialog: DialogInterface, which: Int, vararg args: Any?) {
    this.creationHandler.ensureMediaFilesDeleted()

    activity!!.finish()
  }

  override fun onTaskEditDialogSaveButtonClicked(dialog: DialogInterface, which: Int, vararg args: Any?) {
    attemptTaskSave()
  }

  override fun onTaskPhotoAdded(photo: AttachmentMediaData?, photoId: String?) {
    // Requires a non-null photoId; the !! throws NullPointerException otherwise.
    this.creationHandler.taskEditPhotoAdded(photo, photoId!!)
  }

  override fun onTaskPhotoDeleted(deletedPhoto: AttachmentMediaData?) {
    this.creationHandler.taskEditPhotoDeleted(deletedPhoto!!)
  }

  override fun onTaskPhotosCleared() {
    this.creationHandler.taskEditPhotosCleared()
  }

  override fun onInitialListReady(images: MutableList<AttachmentMediaData>) {
  }

  /**
   * Ignores the model argument and sends an empty update, so subscribers re-read the media lists
   * through the getters.
   */
  override fun onChanged(model: TaskCreationPendingTaskModel?) {
    observationHandler.notifySubscribers(MediaUpdate(null))
  }

  override fun onAudioAdded(path: String) {
    this.creationHandler.taskEditAudioAdded(path)
  }

  override fun onAudioDeleted(path: String) {
    this.creationHandler.taskEditAudioRemoved(path)
  }

  override fun onAddDescriptionButtonClicked() {
    // Set before finishing capture, so the details screen can pick the request up through
    // consumeKeyboardRequest once it shows.
    awaitingKeyboardShowFromDescriptionTap = true
    // Pending photos are finished first, as the finish button does; the capture moves on once done.
    val captureController = mediaCaptureController as TaskCreationMediaCaptureController?
    val captureView = captureController?.view
    // Without a capture view, nothing is pending to finish, so it pops straight to the next
    // screen.
    if (captureView != null) TaskCreationMediaCaptureController.onFinishClick(captureController, captureView) else onMediaCaptureComplete()
  }

  override fun onIvrAudio(ivrAttachment: AttachmentMediaData?) {
    this.creationHandler.currentPendingModel().properties.ivrAttachmentMediaData = ivrAttachment
  }

  @SuppressLint("CheckResult")
  private fun attemptTaskSave() {
    // Validation runs first; invalid data shows a toast and no save starts.
    if (!creationHandler.validatePendingProperties()) {
      Timber.e("Attempted to save task with invalid data; showing alert.")

      toast(R.string.something_went_wrong)

      return
    }

    // Saves on the computation scheduler and delivers the result or error on the main thread. The
    // Disposable from subscribe is not kept, hence the CheckResult suppression.
    creationHandler.savePendingTaskWithFlow()
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          onSaveResult(it)
        }, {
          onSaveError(it)
        })
  }

  /**
   * Closes the activity only when the wrapper carries a saved task; a null savedTask shows the
   * same error toast as a failure.
   */
  fun onSaveResult(saveResult: SavedTaskWrapper) {
    val newTask = saveResult.savedTask
    if (newTask != null) {
      Timber.d("New task created successfully - [%s]", newTask.docId())

      activity?.finish()
    } else {
      toast(R.string.something_went_wrong)
    }
  }

  fun onSaveError(error: Throwable) {
    toast(R.string.something_went_wrong)
  }

  /**
   * Create-mode quit dialog; its buttons land in onPositiveClicked and onNegativeClicked.
   */
  private fun showDiscardCreationDialog() {
    val dialogParams =
        TwoButtonDialogParams(R.string.task_creation_additional_properties_cancel_thing_dialog_title, R.string.task_creation_additional_properties_cancel_thing_dialog_desc, R.string.task_creation_additional_properties_cancel_thing_dialog_stop, R.string.task_creation_additional_properties_cancel_thing_dialog_ok, R.style.ImprovedThreeButtonDialogStyle)

    val dialog = TwoButtonDialogFactory.newInstance(dialogParams)
    dialog.setListener(this)
    dialog.show((activity as AppCompatActivity).supportFragmentManager, "showDiscardCreationDialog")
  }

  private fun showDiscardEditsDialog() {
    val validTask = creationHandler.validatePendingProperties()
    val emptyTask = creationHandler.currentModelIsDefault()

    // Example: a valid, changed task gets Save, Discard and Cancel. An invalid task, or one still
    // at its default, gets only Discard and Cancel.
    if (validTask && !emptyTask) {
      val dialogParams = ThreeButtonDialogParams(
          R.string.task_creation_discard_edits_dialog_title,
          R.string.task_creation_discard_edits_dialog_desc,
          R.string.task_creation_discard_edits_dialog_save,
          R.string.task_creation_discard_edits_dialog_discard,
          R.string.task_creation_discard_edits_dialog_cancel,
          R.style.ImprovedThreeButtonDialogStyle
      )

      val dialog = FullTaskEditThreeButtonDialogFragment.newInstance(dialogParams)
      dialog.setListener(this)
      dialog.show(
          (activity as AppCompatActivity).supportFragmentManager, "showDiscardEditsDialog"
      )
    } else {
      val dialogParams = TwoButtonDialogParams(
          R.string.task_creation_discard_edits_dialog_title,
          R.string.task_creation_discard_edits_dialog_desc,
          R.string.task_creation_discard_edits_dialog_discard,
          R.string.task_creation_discard_edits_dialog_cancel,
          R.style.ImprovedThreeButtonDialogStyle
      )

      val dialog = FullTaskEditTwoButtonDialogFragment.newInstance(dialogParams)
      // The cast states which of the listener interfaces this controller implements is being
      // passed.
      dialog.setListener(this as FullTaskEditTwoButtonDialogFragment.TwoButtonTaskEditDialogListener)
      dialog.show(
          (activity as AppCompatActivity).supportFragmentManager, "showDiscardEditsDialog"
      )
    }
  }

  /**
   * Picks the dialog by open mode: edit mode gets the discard-edits variants, and any other mode
   * gets the discard-creation dialog.
   */
  private fun showQuitDialog() {
    if (taskAssignmentOpenMode == AssignmentOpenMode.Task_Edit) {
      showDiscardEditsDialog()
    } else {
      showDiscardCreationDialog()
    }
  }

  private fun toast(@StringRes messageRes: Int) {
    Toast.makeText(activity, messageRes, Toast.LENGTH_LONG)
        .show()
  }

  companion object {

    /**
     * Backstack tags set in onCreateView; setControllerVisibilityInViewPager looks up
     * CAPTURE_CONTROLLER by this value.
     */
    const val CAPTURE_CONTROLLER = "task_creation_controller_media_capture"
    const val SUMMARY_CONTROLLER = "task_creation_controller_summary"

    private const val locationIdArg = "locationId"
    private const val taskCreationModeArg = "taskCreationMode"

    /**
     * The factories always store a valid mode name, which satisfies the init check and the valueOf
     * lookup.
     */
    @JvmStatic
    fun instanceForCreate(): TaskCreationRootController {
      val args = Bundle()
      args.putString(taskCreationModeArg, AssignmentOpenMode.Task_Create.name)
      return TaskCreationRootController(
          args
      )
    }

    @JvmStatic
    fun instanceForEdit(): TaskCreationRootController {
      val args = Bundle()
      args.putString(taskCreationModeArg, AssignmentOpenMode.Task_Edit.name)
      return TaskCreationRootController(
          args
      )
    }
  }
}
