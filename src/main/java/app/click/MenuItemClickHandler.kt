/*
 * Turns a menu click into the save, sort or navigation step of the screen that built the listener.
 * The handler keeps a target object and an integer action id fixed at construction, and
 * onMenuItemClick switches on the id, casts the target and does that screen's work inline. Every
 * branch but the filter one returns true to mark the click consumed. Some branches start threads
 * or post to EventBus, and the signature branch blocks the calling thread until its three save
 * threads count down a shared latch.
 */
package app.click

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.preference.PreferenceManager
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import app.assetcreate.details.AssetNavRetryReceiver
import app.ui.ContextColorResolver
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.costs.NewCostReturnData
import com.obmevia.sightplanlib.model.costs.entry.CustomCostEntryListModel
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.assets.AssetCreateEditNavDelegate
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.AssetScanAddIDUnderSwipeActivity
import com.obmevia.sightplanmobile.assets.fragments.AssetTabsFragment
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetActivity
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetSearchFragment
import com.obmevia.sightplanmobile.feature.assignment.completion.TaskEditCompletionTextListener
import com.obmevia.sightplanmobile.feature.assignment.completion.form.FormCompletionFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationActivity
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.capture.MelneVelRatingCaptureActivity
import com.obmevia.sightplanmobile.packages.receive_package.PackageAddDescriptionFragment
import com.obmevia.sightplanmobile.shared.filtering.AbstractFilterFragment
import com.obmevia.sightplanmobile.sites.SiteChooserView
import app.completion.ui.CompletionFragment as CompletionHelper
import app.cost.BlankTextValue
import app.costlist.ui.CostListFragment
import app.event.StandardTaskListItemClickEvent
import app.media2.AppDate
import app.navigation2.CaptureNavigationOrigin
import app.network.NetworkMonitor
import completion.note.NoteCompletionFragment
import app.melnevel.MelneVelFragment
import runnables.RunnableById
import signature.SignatureFileSaver
import app.signature.SignatureFragment
import app.sync.StorageComponentImpl
import app.tasklist.SortModeDialogListener
import app.filtering.TaskFilterHolder
import app.timetracking.DispatchRunnable
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CountDownLatch
import kotlin.math.round
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Routes a menu click to one of many screens: actionId selects the branch, and target is cast to
 * the type that branch expects, so a mismatched pair throws ClassCastException. Any actionId not
 * listed, including negatives, falls to the last branch. (Ids 7 to 11, the save/menu clicks of
 * the appointment, entry-permission, place, schedule and tags screens, are built by nothing: those
 * screens run the same clicks in their own listeners.)
 */
class MenuItemClickHandler(
        private val target: Any,
        private val actionId: Int
) : MenuItem.OnMenuItemClickListener {

    /**
     * The tapped item is read only by the filter branch. The return value tells the menu whether
     * the click was handled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (actionId) {
            0 -> {
                val frag = target as CostDialogFragment
                // With a null dialogHelper nothing is saved, but the keyboard is still hidden and
                // the dialog dismissed below.
                frag.dialogHelper?.let { dialogHelper ->
                    val description = frag.getDescriptionText()
                    val costText = frag.getCostText()
                    // Converts the typed amount to whole cents. Rounding rather than truncating
                    // keeps 19.99, whose double product falls just under 1999, at 1999. Text that
                    // is not a number throws NumberFormatException before anything is added.
                    val costCents = round(costText.toDouble() * 100).toInt()
                    val cents = NewCostReturnData(description, costText, costCents)
                    dialogHelper.pendingScroll = true
                    // Add the new entry to the shared cost list and publish the updated list
                    val costStore = dialogHelper.viewModel.repository.listModelDataSource
                    // Holding the store's lock keeps the add and the publish together, so
                    // subscribers get a list that already holds the new entry.
                    synchronized(costStore.lock) {
                        // Each entry gets a fresh lowercase random UUID as its id, is priced at
                        // the rounded cents and starts selected.
                        costStore.pendingModels.add(
                                CustomCostEntryListModel(
                                        UUID.randomUUID().toString().lowercase(),
                                        cents.description.toString(),
                                        unitCents = cents.costCents,
                                        selected = true
                                )
                        )
                        costStore.subject.onNext(costStore.pendingModels)
                    }
                }
                frag.hideKeyboardAndDismiss()
                return true
            }
            1 -> {
                val frag = target as CostListFragment
                SoftKeyboardHelper.hideKeyboard(frag.view)
                val args = frag.arguments
                // Missing arguments leave both ids null and isForm false.
                val taskId: String? = args?.getString("taskId")
                val fieldId: String? = args?.getString("formFieldId")
                val isForm = args?.getBoolean("isForm", false) ?: false
                val model = frag.viewModel
                // persistCostList returns either a BlankTextValue, taken as a failure and shown
                // through errorState, or the saved cost, which is posted as the selection.
                val maybeCost = model.repository.persistCostList(taskId, fieldId, isForm)
                if (maybeCost is BlankTextValue) {
                    // setValue updates at once and must run on the main thread, while postValue
                    // below may be called from any thread and is delivered later.
                    model.errorState.setValue(true)
                } else {
                    model.selectionState.postValue(maybeCost)
                }
                return true
            }
            2 -> {
                val frag = target as AssetScanAddIDUnderSwipeActivity
                // The runnable is dispatched only while the monitor reports a connection.
                // Otherwise a toast asking to wait for the network is posted.
                if (NetworkMonitor.instance.isConnected()) {
                    frag.runOnUiThread(DispatchRunnable(frag, 7))
                } else {
                    frag.viewModel.toastMessage.postValue(R.string.SERVER_ERROR_WAIT_FOR_NETWORK)
                }
                return true
            }
            3 -> {
                val frag = target as FragmentActivity
                // The current sort mode's ordinal is used as the checked row index, so the array's
                // order must match the sort mode enum's order.
                val options = frag.resources.getStringArray(R.array.people_order_options)
                // Reaches the shared filter holder through the app-wide storage component. The
                // casts throw if a different type comes back.
                val interactors = (AppAccess.getDataStorageComponent(ObmeViaMobileApp.appContext) as StorageComponentImpl).taskFilterHolderProvider.get() as TaskFilterHolder
                val priorOrder = interactors.settings.sortMode.ordinal

                val colors = ContextColorResolver.themedContext(frag, R.style.Theme_Proline_AlertDialog)
                val dialog = MaterialAlertDialogBuilder(colors)
                dialog.setTitle(ContextColorResolver.titleWithIcon(colors, R.string.sort_order, R.attr.ic_sort_order))

                // Cancel has no listener and only closes the dialog. Picking a row is handled by
                // SortModeDialogListener, which is given the filter holder.
                dialog.setNegativeButton(R.string.cancel, null)
                dialog.setSingleChoiceItems(options, priorOrder, SortModeDialogListener(interactors))
                dialog.show()
                return true
            }
            4 -> {
                val frag = target as SiteChooserView
                // Whatever set this callback decides what gets shown.
                frag.onShouldShowSortingDialog.invoke()
                return true
            }
            5 -> {
                val frag = target as AssetTabsFragment
                // The request is launched through the fragment's registered launcher, so the
                // result returns to that launcher's callback.
                val result = TaskCreationActivity.startTaskCreationFromAsset(frag.requireContext(), frag.assetDocId, frag.locationId)
                frag.assetEditLauncher.launch(result)
                return true
            }
            6 -> {
                val frag = target as ReplaceAssetSearchFragment
                (frag.requireActivity() as ReplaceAssetActivity).showContentView()
                (frag.requireActivity() as ReplaceAssetActivity).searchPending = true
                (frag.requireActivity() as ReplaceAssetActivity).showContentView()

                // The host activity must implement both the navigation delegate and the
                // permissions interface, or these casts throw. With camera permission the detail
                // screen opens at once. Otherwise the permission request carries an
                // AssetNavRetryReceiver that wraps the delegate.
                val callback = frag.requireActivity() as AssetCreateEditNavDelegate
                val perms = frag.requireActivity() as AndroidPermissions.PermissionsActivity
                if (perms.hasCameraPermission())
                    callback.navigateToDetail()
                else perms.requestCameraPermission(AssetNavRetryReceiver(callback, 2))

                return true
            }
            12 -> {
                val frag = target as AbstractFilterFragment<*, *>
                // This branch returns the delegate's result, so an item it does not handle can be
                // left to other menu handling.
                return AbstractFilterFragment.handleNavigationMenuItem(frag, item)
            }
            13 -> {
                val frag = target as PackageAddDescriptionFragment
                // Stores the typed text in the shared view model before going back, so the earlier
                // screen can read it.
                frag.sharedViewModel.setDescription(frag.binding.editTextBox.text.toString())
                frag.requireActivity().onBackPressed()
                return true
            }
            14 -> {
                val saveButton = target as FormCompletionFragment
                val success = 0 != 0
                val doneButton = saveButton.doneButton
                // The button is disabled before saving so that a second tap cannot start a second
                // close.
                doneButton.isEnabled = false
                SoftKeyboardHelper.hideActivityKeyboard(saveButton.getActivity())
                var retValue = success
                try {
                    val itemId = saveButton.wrappedArguments().getString("taskId")
                    // If the model is null or is not an SPProgressItem, IllegalStateException is
                    // thrown. The catch below logs it and retValue stays false.
                    val rawItem = ModelProvider.modelForId(saveButton.wrappedArguments().getString("taskId"))
                    val item = rawItem as? SPProgressItem ?: throw IllegalStateException("Couldn't get progress item for id: $itemId")
                    // An incomplete item is closed with the form's JSON, while a complete one has
                    // its completion edited. Either use case's boolean becomes retValue.
                    retValue = if (!item.isComplete) {
                        saveButton.formUseCase!!.closeForm(item, saveButton.toJson())
                    } else {
                        saveButton.taskCompletionUseCase!!.editCompletion(item, saveButton.toJson())
                    }
                } catch (e: Exception) {
                    // Any exception is logged and then reported as an error below, including a
                    // null use case hit by the !! operator.
                    Timber.e(e, "Failed to close task w/ Form!")
                }

                // The listener, if set, is told the outcome. The error path passes a new Exception
                // rather than the caught one.
                if (retValue)
                    saveButton.taskEditCompleteListener?.taskEditComplete(saveButton)
                else
                    saveButton.taskEditCompleteListener?.taskEditError(Exception())

                return true
            }
            15 -> {
                val frag = target as MelneVelFragment
                // Subscribers to this event on the default bus do the handling. The post does not
                // wait for them.
                EventBus.getDefault().post(StandardTaskListItemClickEvent(frag.parentDocId, false, true))
                return true
            }
            16 -> {
                val frag = target as MelneVelRatingCaptureActivity
                // Each attachment whose photo is not finalized is queued, and its pending photo is
                // sent to external processing. Finalized ones are skipped.
                for (mediaData in frag.attachmentMediaDataList) {
                    if (!mediaData.photoIsFinalized()) {
                        frag.pendingCapturedAttachments.add(mediaData)
                        frag.captureMode = CaptureNavigationOrigin.CAPTURE_FOR_MULTI_PHOTO_PROCESSING
                        frag.cameraStateController.transitionTo(frag.cameraStateController.timerState)
                        // Takes the first component of PendingAttachmentPhotos. The cast throws if
                        // the photo has another type, and a null component skips processing.
                        val (photo) = mediaData.photo as PendingAttachmentPhotos
                        if (photo != null) {
                            frag.cameraViewBinding.cameraView.handleFinalExternalProcessPhotoManipulation(photo)
                        }
                    }
                }
                return true
            }
            17 -> {
                val frag = target as CompletionHelper
                frag.onSubmitClick()
                return true
            }
            18 -> {
                val frag = target as SignatureFragment
                // Save is disabled first so that a second tap cannot start another save while this
                // one runs.
                frag.saveItem.setEnabled(false)

                val now = AppDate()
                val fmt = Locale.US
                // All five names use the same AppDate timestamp, so the files of one signature
                // share it.
                frag.savedFileName = "task_completion_signature_" + now.getTime() + ".png"
                frag.contentFileName = "task_completion_signature_" + now.getTime() + ".png"
                frag.rawFileName = "task_completion_signature_" + now.getTime() + ".jpg"
                frag.previewFileName = "task_completion_signature_preview_" + now.getTime() + ".jpg"
                frag.thumbnailFileName = "task_completion_signature_thumbnail_" + now.getTime() + ".jpg"

                val img = frag.signaturePad.getSignatureBitmap()
                frag.imageWidth = img.getWidth()
                frag.imageHeight = img.getHeight()

                try {
                    // Writes the bitmap as a JPEG at quality 80 to rawFileName in the app's files
                    // directory. The finally block closes the stream even if compress throws.
                    val path = frag.activity!!.filesDir.getPath() + "/" + frag.rawFileName
                    val out: OutputStream = FileOutputStream(path)
                    try {
                        img.compress(Bitmap.CompressFormat.JPEG, 80, out)
                    } finally {
                        out.close()
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Unable to open file to save signature")
                    // On a write failure the bitmap is recycled and the branch returns early. The
                    // save threads are not started, the listener is not told, and save stays
                    // disabled.
                    img.recycle()
                    return true
                }

                // One latch count per background save thread
                val count = 3
                // The latch is stored on the fragment so each save thread can count it down. The
                // count must equal the three threads started below, or await never returns.
                val latch = CountDownLatch(count)
                frag.countDownLatch = latch
                Thread(RunnableById(17, frag, img)).start()
                Thread(SignatureFileSaver(frag, 0)).start()
                Thread(SignatureFileSaver(frag, 1)).start()
                try {
                    // Blocks the thread that delivered the click until all three threads count
                    // down.
                    latch.await()
                } catch (e: InterruptedException) {
                    // An interrupt is treated as finished, so the steps below run even if some
                    // saves are incomplete.
                    Timber.d(e, "Count Down Latch Interrupted, assuming we're finished saving files")
                }

                val prefs = PreferenceManager.getDefaultSharedPreferences(frag.context)
                // Locks the screen to portrait when the tablet-layout preference is on, which is
                // the default when it is unset, or when the window is not tablet compatible.
                if (prefs.getBoolean("obmevia_misc_preferences_tablet_layout", true) || !Device.windowWidthIsTabletCompatible()) {
                    frag.activity!!.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                }
                frag.taskEditCompleteListener?.taskEditComplete(frag)
                return true
            }
            else -> {
                // Every id not matched above reaches here, so the target must be a
                // NoteCompletionFragment.
                val fragmennt = target as NoteCompletionFragment
                Timber.d("Note Completion -- Save clicked")
                val rootView = fragmennt.rootView
                SoftKeyboardHelper.hideKeyboard(rootView)
                val saveButton = fragmennt.saveButton
                saveButton.isEnabled = false
                val helper = fragmennt.completionHelper
                // Without a completion helper the text is not passed on, but the listener is still
                // told the edit completed.
                if (helper != null) {
                    val content = fragmennt.completionEditText.text.toString()
                    // The helper must implement TaskEditCompletionTextListener, or this cast
                    // throws.
                    val intHelper = helper as TaskEditCompletionTextListener
                    intHelper.onCompletionTextChanged(content)
                }

                fragmennt.taskEditCompleteListener?.taskEditComplete(fragmennt)
                return true
            }
        }
    }
}
