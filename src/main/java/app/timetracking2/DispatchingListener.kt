/*
 * Routes many unrelated library and UI callbacks through a single class. Each interface method
 * switches on kind, casts target to the type that branch expects, and forwards the event to it.
 * Events travel several ways: filter updates go to filter holders, Rx producers emit work,
 * replication and query results, and activity results, tab setup, toolbar clicks and place
 * selection are sent to their fragments or activities. The two constructor fields are the only
 * state. A kind that a method does not list falls to its else branch, and a target of the wrong
 * type fails at the cast with ClassCastException.
 */
package app.timetracking2

import app.packagelist.ListModeMapper
import app.ui.ContextColorResolver
import app.assets.filter2.AssetFilterSettings
import app.assets3.LocationPlaceTypeRequestValues
import app.database2.DatabaseManager
import app.emitters.LoggingAction
import app.epoxy.rows.TaskDispatcher
import app.filtering.PackageFilterHolder
import app.filtering.TaskFilterHolder
import app.holder.TaggedHolder
import app.media2.AppDate
import app.mediapreview.EditableNotePreviewFragment
import app.mediapreview.ImagePreviewFragment2
import app.network.ReplicationListener
import app.sitefilter.SiteFilterSettings
import app.sitefilter.SiteFilterStore
import app.support.MiscUtils
import app.sync.StorageComponentImpl
import app.sync2.TaskDispatchExecutor
import app.sync2.WorkManagerChangeListener
import app.timetracking.SuccessAction
import app.timetracking.TimeEntryRxSubscriber
import app.timetracking.TimeTrackingManager
import app.timetracking.ResultConsumer as TransactionErrorAction
import asset.media.AssetCreateEditActivityResult
import asset.media.FilterSettingsController
import com.couchbase.lite.g
import com.couchbase.lite.j
import com.couchbase.lite.k
import com.facebook.imagepipeline.memory.AppHelpers
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.util.concurrent.ListenableFuture
import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingEventWrapper
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.details.CreateAssetDetailsMainFragment
import com.obmevia.sightplanmobile.assets.creation.details.PlaceSelectionFragment
import com.obmevia.sightplanmobile.assets.fragments.AssetDetailFragment
import com.obmevia.sightplanmobile.assets.replacement.MoveAssetReplaceDialog
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.PhotoEditResult
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.TaskEditPlaceListener
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams
import com.obmevia.sightplanmobile.tasks.creation.mediaCapture.PhotoEditActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.internal.YuvToJpegProcessor
import androidx.camera.extensions.ExtensionsManager
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.navigation.Navigation
import androidx.work.WorkManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import io.reactivex.functions.Function
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.schedulers.Schedulers
import ly.img.android.pesdk.backend.model.EditorSDKResult
import timber.log.Timber
import logging.CblLogger

/**
 * Shared callback implementation: [kind] selects the behaviour of each
 * callback method and [target] is the object it acts on. (The library lambdas merged into this
 * class, compose's saved-state delegate, media3's listener-set events and preload callbacks and
 * androidx's commit-content listener, are left to their libraries: no project code builds them.)
 */
class DispatchingListener(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : OnSuccessListener<Any?>,
    ObservableOnSubscribe<Any>,
    ActivityResultCallback<Any?>,
    Function<Any?, Any?>,
    SingleOnSubscribe<Any>,
    CallbackToFutureAdapter.Resolver<Any?>,
    TabLayoutMediator.TabConfigurationStrategy,
    TaskEditPlaceListener,
    FilterSettingsUpdateListener<FilterSettings<*>>,
    Toolbar.OnMenuItemClickListener {

    /**
     * Both branches invoke target as a one-argument function with the success value, so kind 4
     * behaves exactly like every other kind.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        when (kind) {
            4 -> (target as (Any?) -> Unit)(result)
            else -> (target as (Any?) -> Unit).invoke(result)
        }
    }

    /**
     * Ignores kind and hands the value to the ListModeMapper. The cast to Boolean throws for any
     * other input type.
     */
    override fun apply(value: Any): Any? = when (kind) {
        else -> (target as ListModeMapper).invoke(value as Boolean)
    }

    /**
     * Kinds 18 to 23 each pass the target and the completer to a static helper of the matching
     * CameraX class, and every other kind goes to ExtensionsManager. The returned object is the
     * Resolver result that CallbackToFutureAdapter uses only as a debug label for the future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? = when (kind) {
        18 -> WaitForRepeatingRequestStart.b(target as WaitForRepeatingRequestStart, completer)
        19 -> CameraRepository.b(target as CameraRepository, completer)
        20 -> DeferrableSurface.a(target as DeferrableSurface, completer)
        21 -> LiveDataObservable.a(target as LiveDataObservable<*>, completer)
        22 -> Futures.a(target as ListenableFuture<*>, completer)
        23 -> YuvToJpegProcessor.a(target as YuvToJpegProcessor, completer)
        else -> ExtensionsManager.a(target as ExtensionsManager, completer)
    }

    /**
     * Each holder receives the settings cast to its own concrete subclass. A null settings value,
     * or one of the wrong subclass, throws at the cast instead of reaching the holder.
     */
    override fun onFilterSettingsUpdated(settings: FilterSettings<*>?) {
        when (kind) {
            1 -> (target as FilterSettingsController).updateSettings(settings as AssetFilterSettings)
            5 -> (target as PackageFilterHolder).updateSettings(settings as PackageFilterSettings)
            6 -> (target as TaskFilterHolder).updateSettings(settings as TaskFilterSettings)
            else -> (target as SiteFilterStore).updateSettings(settings as SiteFilterSettings)
        }
    }

    /**
     * Producer bodies for Observable.create. Kind 11 watches WorkManager, kind 7 waits for
     * replication to stop, and kind 15 and the default emit the target itself as a single item.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        when (kind) {
            11 -> { (target as WorkManagerChangeListener).let { listener ->
            try {
                // Looks up all work tagged "attachmentUpload". The call returns a ListenableFuture
                // that is not yet complete.
                val workInfos = WorkManager.getInstance(listener.context).getWorkInfosByTag("attachmentUpload")
                // The emitter and the future are handed to the listener, which runs on the given
                // executor once the future completes. Emitting the work infos is therefore left to
                // that listener.
                workInfos.addListener(TaskDispatcher(17, emitter, workInfos), TaskDispatchExecutor(0))
            } catch (e: Exception) {
                // Exceptions thrown while starting the lookup, such as WorkManager not being
                // initialised, are logged and then sent downstream as an error that terminates the
                // stream.
                Timber.e(e, "Checking work manager for work info threw an exception!")
                emitter.onError(e)
            } }
            }
            // Polls the replicator until it reports a stopped state and blocks the subscribing
            // thread for one second per check. If listener.replicator is null, no wait happens and
            // false is emitted.
            7 -> { (target as ReplicationListener).let { listener ->
            var stopped = false
            val replicator = listener.replicator
            replicator?.let { wrapper ->
                var timesCheckedPusher = 5
                // The wrapper's inner replicator may be null. In that case the stop call is
                // skipped but the status polling still runs.
                val c4Replicator = wrapper.replicator
                CblLogger.log(j.r, "%s: Replicator is stopping (%s)", wrapper, c4Replicator)
                c4Replicator?.n()
                // 5 seconds max, stopping.
                var numChecks = 5

                // numChecks starts at 5 and the loop runs while it is at least 0, so a non-pusher
                // gets at most 6 checks, about 6 seconds. Each busy pusher check can add one back,
                // up to 5 times, for at most 11 checks.
                while (numChecks >= 0 && !stopped) {
                    val status = wrapper.statusHolder()
                    Timber.v("Awaiting sync stop state| %s {%s}", status.first, numChecks)
                    // An idle status only logs and keeps polling. Only OFFLINE or STOPPED sets
                    // stopped and ends the loop early.
                    when (status.first) {
                        g.IDLE -> {
                            Timber.v("Replicator has gone idle.")
                        }
                        g.OFFLINE, g.STOPPED -> {
                            Timber.v("Replicator has stopped successfully.")
                            stopped = true
                        }
                        g.BUSY -> {
                            Timber.v("Replicator is still active...")
                            // A pushing replicator gets a limited number of extra checks.
                            if (wrapper.config.b == k.PUSH) {
                                Timber.v("... and is a pusher. {%s} push waits left.", timesCheckedPusher)
                                // timesCheckedPusher goes 4, 3, 2, 1, 0 across five busy checks,
                                // and each of these adds a check. The sixth busy check drops it to
                                // -1 and adds nothing, so counting resumes normally.
                                if (--timesCheckedPusher >= 0) {
                                    ++numChecks
                                }
                            }
                        }
                        else -> {}
                    }
                    // Wait, then measure the stop state.
                    android.os.SystemClock.sleep(1000)
                    numChecks--
                }
            }
            // Progress counters are reset whether or not the stop was confirmed.
            listener.completed = 0
            listener.total = 0
            // Emits true only if a stopped or offline status was seen before the checks ran out,
            // then completes the stream.
            emitter.onNext(stopped)
            emitter.onComplete()
            } }
            // The package details toolbar's title (ToolbarConfigMapper): the config itself.
            15 -> emitter.onNext(target as app.toolbar.ToolbarTitleConfig)
            else -> emitter.onNext(target as TaggedHolder)
        }
    }

    override fun onActivityResult(output: Any?) {
        when (kind) {
            // The asset detail screen's result from the create/edit activity. Only RESULT_OK shows
            // feedback, and every other code is ignored.
            8 -> {
                val result = output as ActivityResult
                (target as AssetDetailFragment).let { fragment ->
            val assetCreateEditActivityResult: AssetCreateEditActivityResult? = result.data?.extras
                ?.getParcelable("activityResultAsset")
            if (result.resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the "activityResultAsset" extra must be present, because a missing
                // extra makes this cast throw.
                val assetTypeId = (assetCreateEditActivityResult as AssetCreateEditActivityResult).assetSubTypeId
                val viewModel = fragment.viewModel
                // The message names the asset's (new) type, as the asset tabs' edit message does.
                val asset = viewModel.asset!!
                val newAsset = viewModel.assetTypeNameHelper.getAssetTypeName(assetTypeId, asset.assetLocationId)
                val message = fragment.resources.getString(R.string.updated_asset_location_type, newAsset)
                // 5000 is passed directly as a custom Snackbar duration in milliseconds.
                val snack = Snackbar.make(fragment.requireView(), message, 5000)
                // The success color is resolved from the fragment's context and painted onto the
                // snackbar's view before it is shown.
                val color = ContextColorResolver.resolveColor(fragment.requireContext(), R.color.color_success)
                snack.view.setBackgroundColor(color)
                snack.show()
            }
            } }
            else -> {
                // Every kind other than 8 treats the output as a photo editor result for
                // PhotoEditActivity.
                val data = output as EditorSDKResult
                (target as PhotoEditActivity).let { activity ->
                    Timber.v("Photo edit finished with state: ${data.resultStatus}")
                    // Only EXPORT_DONE counts as success. Any other status maps to
                    // RESULT_CANCELED, yet the result URI is still attached below.
                    val result = if (data.resultStatus == EditorSDKResult.Status.EXPORT_DONE) {
                        Activity.RESULT_OK
                    } else {
                        Activity.RESULT_CANCELED
                    }

                    val photoEditResult = PhotoEditResult(data.resultUri)
                    // The caller reads the PhotoEditResult under "photoEditIntentData". setResult
                    // has to come before finish() for the result to be delivered.
                    activity.setResult(
                        result,
                        Intent().putExtra("photoEditIntentData", photoEditResult)
                    )
                    activity.finish()
                }
            }
        }
    }

    /**
     * Titles the three tabs of the asset details pager. Positions 0, 1 and 2 get location, details
     * and objectives, and any later position is left untitled.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            else -> (target as CreateAssetDetailsMainFragment).let { fragment ->
        when (position) {
            0 -> tab.setText(fragment.getString(R.string.location))
            1 -> tab.setText(fragment.getString(R.string.details))
            2 -> tab.setText(fragment.getString(R.string.objectives))
            else -> Unit
        } }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean = when (kind) {
        // Kind 0 is the time entry dialog's toolbar. Only the done button is handled, and every
        // other item is logged and reported as unhandled.
        0 -> (target as TimeEntryDialogFragment).let { dialog ->
        when (item.itemId) {
            R.id.btn_toolbar_done -> {

                val adapter = dialog.pagerAdapter
                val currentItem = dialog.binding.viewPager.currentItem
                // Takes the page currently shown in the view pager. If that page is not a
                // TimeEntryFragment, nothing is saved but the dialog still closes.
                val fragment = adapter.fragments[currentItem]
                val timeEntryFragment = fragment as? TimeEntryFragment

                if (timeEntryFragment != null) {
                    val viewModel = timeEntryFragment.viewModel
                    val taskId = timeEntryFragment.taskId
                    val existingEvent = timeEntryFragment.event

                    val startDateString = viewModel.startDateText.value
                    val startTimeString = viewModel.startTimeText.value
                    val endDateString = viewModel.endDateText.value
                    val endTimeString = viewModel.endTimeText.value
                    val note = viewModel.note

                    val repository = viewModel.repository
                    // The `!!` operators throw if any of the four date or time texts is still
                    // null. Each date is parsed together with its time into one value.
                    val startDateTime = TimeTrackingManager.parseDateTime(startDateString!!, startTimeString!!)
                    val endDateTime = TimeTrackingManager.parseDateTime(endDateString!!, endTimeString!!)

                    // Without an existing event, a new entry is created on the io scheduler with
                    // its outcome handled on the main thread. The disposable is kept in the view
                    // model so it is cleared along with it.
                    if (existingEvent == null) {
                        val disposable = Completable.create(
                            TimeEntryRxSubscriber(taskId!!, startDateTime, endDateTime, note, repository))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(LoggingAction(1), TimeTrackingErrorLogger)
                        viewModel.disposables.add(disposable)
                    } else {
                        // The existing event is changed in place before the request. Start and
                        // stop are stored as ISO strings built from the parsed millis.
                        existingEvent.start = AppDate(startDateTime.millis).formatIso()
                        existingEvent.stop = AppDate(endDateTime.millis).formatIso()
                        existingEvent.note = note
                        // Updates go through the task list presenter's repository from the app's
                        // storage component, which must be a StorageComponentImpl or the cast
                        // throws.
                        val holder = (AppAccess.getDataStorageComponent(AppAccess.getAppContext()) as StorageComponentImpl).taskListPresenter
                        val timeTrackingManager = holder.repository
                        val requestBody = TimeTrackingEventWrapper(existingEvent)
                        // Both the success and the error handler receive the same mutated event
                        // object. The disposable is kept in the presenter's set rather than the
                        // dialog's view model.
                        val disposable = timeTrackingManager.service.updateEvent(taskId, existingEvent.id, requestBody)
                            .subscribeOn(Schedulers.io())
                            .subscribe(SuccessAction(existingEvent, 1), TransactionErrorAction(existingEvent, 0))
                        holder.disposables.add(disposable)
                    }
                } else {
                    Timber.e("Unable to save time tracking event")
                }
                // Hiding the keyboard, dismissing and returning true happen for every done click,
                // before the asynchronous save has finished and even when nothing was saved.
                SoftKeyboardHelper.hideKeyboard(dialog.binding.root)
                dialog.dismiss()
                true
            }
            else -> {
                // Returning false tells the toolbar that this item was not consumed.
                Timber.e(UnsupportedOperationException("Unsupported menu item click for Time Tracking toolbar"))
                false
            }
        } }
        // Kind 12 is the image preview's menu. Item 1 opens media editing, item 2 asks to remove
        // objective images, and other items are consumed without action.
        12 -> { (target as ImagePreviewFragment2).let { fragment ->
        when(item.itemId) {
            1 -> {
                // The request code comes from the intent's "REQUEST_CODE" extra and falls back to
                // -1 when that extra is absent. A null intent starts nothing, but the click is
                // still consumed.
                val intent = TaskEditActivity.startTaskEdit(
                    fragment.requireContext(), fragment.previewData.modelId, TaskEditActivity.EditType.Media, false)
                if (intent != null) {
                    fragment.startActivityForResult(intent, intent.getIntExtra("REQUEST_CODE", -1))
                }
                true
            }
            2 -> {
                // -1 marks a model that is not an SPProgressItem or has no objective image blocks.
                // The error snackbar is shown and no confirmation follows.
                val numberToRemove = (ModelProvider.modelForId(
                    fragment.previewData.modelId) as? SPProgressItem)?.objectiveImageBlocks?.size ?: -1
                if (numberToRemove == -1) {
                    val snack = ContextColorResolver.makeSnackbar(
                        fragment.fragmentBinding.viewpager, R.string.error_objective_image_removal, Snackbar.LENGTH_SHORT)
                    snack.show()
                    return@let true
                }

                // Plural wording is used only for counts above 1. Counts of 0 and 1 get the single
                // wording.
                val message = if (numberToRemove > 1) {
                    fragment.getString(
                        R.string.modify_objective_image_title_multiple, numberToRemove)
                } else {
                    fragment.getString(R.string.modify_objective_image_title_single)
                }
                val description = if (numberToRemove > 1) {
                    fragment.getString(R.string.modify_objective_image_subtitle_multiple)
                } else {
                    fragment.getString(R.string.modify_objective_image_subtitle_single)
                }
                val buttonText = fragment.getString(R.string.remove_objective_image_caption)
                // The dialog is attached to the child fragment manager under the tag
                // "confirmationDialog", and the user's choice is handled by that dialog's own
                // callbacks.
                val dialogFragment = AppHelpers.confirmationDialog(description, message, buttonText, 24, null)
                dialogFragment.show(fragment.childFragmentManager, "confirmationDialog")
                true
            }
            else -> true
        } }
        }
        else -> { (target as EditableNotePreviewFragment).let { fragment ->
        when (item.itemId) {
            // Opens task editing in Description mode for the note's model. Every item, including
            // this one, is reported as consumed.
            R.id.menu_item_edit -> {
                val intent = TaskEditActivity.startTaskEdit(fragment.requireContext(),
                    fragment.notePreviewData.modelId, TaskEditActivity.EditType.Description, false)
                if (intent != null) {
                    fragment.startActivityForResult(intent, intent.getIntExtra("REQUEST_CODE", -1))
                }
                true
            }
            else -> true
        }
        } }
    }

    /**
     * Runs the asset location query synchronously on the subscribing thread and emits the value
     * taken from its result. An exception from execute leaves subscribe and is turned into an
     * error by Single.create.
     */
    override fun subscribe(emitter: SingleEmitter<Any>) {
        when (kind) {
            else -> { (target as LocationPlaceTypeRequestValues).let { requestValues ->
            val db = DatabaseManager.getInstance().cbDatabase
            val query = MiscUtils.assetLocationQuery(requestValues.locationId, db)
            val result = query.execute()
            emitter.onSuccess(result.a())
            } }
        }
    }

    override fun taskEditPlaceUpdated(placeId: String?, places: DoubleArray?, lookedOutside: Boolean, otherAssets: Boolean) {
        when (kind) {
            else -> (target as PlaceSelectionFragment).let { fragment ->
        fragment.placeID = placeId!!
        // When the task is assigned, the selection is not applied. A dialog opens instead, with
        // the fragment as its listener, so the fragment handles the user's answer.
        if (fragment.navArgs.isTaskAssigned) {
            // Caption, learn-more and OK string resources for the dialog, with no second text. The
            // dialog reads them from its "dialogInfo" argument.
            val dialogParams = OneButtonDialogParams(R.string.asset_movement_caption, null, R.string.learn_more, R.string.ok)
            val movedDialog = MoveAssetReplaceDialog()
            val args = Bundle()
            args.putParcelable("dialogInfo", dialogParams)
            movedDialog.setArguments(args)
            movedDialog.setListener(fragment)
            movedDialog.show(fragment.requireFragmentManager(), "movedAssetLink")
        } else {
            (fragment.requireActivity() as AssetCreateEditViewModelSource)
                .sharedViewModel.selectedPlace.value = SPPlace.getById(placeId)
            Navigation.findNavController(fragment.requireView()).popBackStack()
        } }
        }
    }
}
