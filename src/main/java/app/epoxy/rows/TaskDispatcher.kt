/*
 * Holds one Runnable whose run method switches on an integer kind to do one of many small camera,
 * UI, filtering, persistence and sync steps. Each step reads its two untyped constructor arguments
 * by casting them to the types that kind expects. A caller must therefore pair each kind with
 * matching argument types, or a ClassCastException is thrown when the runnable runs, not when it
 * is built. The only state the class keeps across instances is the companion's executor, used by
 * the video kind. Any kind without a branch throws IllegalStateException.
 */
package app.epoxy.rows

import com.obmevia.sightplanmobile.assets.fragments.AssetRemovalStatusDialogFragment
import app.attachment.video.VideoAttachmentFragment
import app.dispatch.LayoutDispatchListener
import app.dispatch.NotifyRunnable
import app.packages.PackageViewModel
import app.paging.PageController
import app.paging.RowsLoaded
import app.scan.BarcodeImageAnalyzer
import app.scan.ScannerFragment
import app.scan.ScannerPinchZoomListener
import app.scan.ScannerTouchListener
import app.timetracking.DispatchRunnable
import app.timetracking.TimeTrackingJsInterface
import app.assets.filter2.AssetTypeCategory
import app.assets.filter2.FilterStackFragment
import app.assets.filter2.AssetFormBinding as TemplateChoiceCategory
import app.di2.AppSession
import com.couchbase.lite.f0_2
import com.couchbase.lite.k0
import com.google.common.util.concurrent.ListenableFuture
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.note.SPNote
import com.obmevia.sightplanlib.model.status.helpers.AssetStatusTagHelper
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.MaterialTwoLineView
import com.obmevia.sightplanmobile.assets.fragments.AssetDetailFragment
import com.obmevia.sightplanmobile.authentication.AuthenticationActivity
import com.obmevia.sightplanmobile.feature.assignment.task_list.builder.MoreActionDialogFragment
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams
import com.obmevia.sightplanmobile.sites.AnnotatedSiteChooserListItem
import com.obmevia.sightplanmobile.sites.SiteChooserView
import com.obmevia.sightplanmobile.sync.SyncActivity
import com.obmevia.sightplanmobile.feature.assignment.details.detail.StatusTagsSelectionDialogFragment
import site.chooser.LocationListConsumer
import site.chooser.SiteErrorLogger
import site.chooser.SiteSwitch
import site.chooser.SwipeRemoveListener
import dialog.AlertConfig
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.TrackChangeEvent
import android.os.Bundle
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.SearchView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.video.internal.AudioSource
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.encoder.InputBuffer
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.processors.BehaviorProcessor
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.concurrent.Executors
import timber.log.Timber

/**
 * Runs one of several deferred tasks, picked by [taskId], on its two arguments.
 */
class TaskDispatcher(val taskId: Int, val firstArg: Any?, val secondArg: Any?): java.lang.Runnable {

    /**
     * Shared by every TaskDispatcher, so all recorders built by kind 1 run their work on the same
     * single background thread, in submission order.
     */
    private companion object {
        val recorderExecutor = Executors.newSingleThreadExecutor()
    }

    /**
     * Casts happen inside each branch, so a wrong argument type only fails once that branch is
     * actually reached.
     */
    override fun run()
    {
        when (taskId) {

            // Kind 0 detaches a swipe listener from a two-line row. If the row's listener
            // collection is being iterated at that moment, the ConcurrentModificationException is
            // logged and swallowed, so the listener simply stays attached.
            0 -> {
                val layout1 = firstArg as MaterialTwoLineView
                val listener = secondArg as SwipeRowRefresher

                try {
                    layout1.removeSwipeListener(listener)
                } catch (e: ConcurrentModificationException) {
                    Timber.e("Failed to remove listener on remove")
                }

            }
            // Kind 1 sets up video recording for an attachment fragment: a back-camera preview
            // drawn into the fragment's preview view, plus a VideoCapture use case, both bound to
            // the fragment's lifecycle.
            1 -> {
                val fragment = firstArg as VideoAttachmentFragment
                val cameraProviderFuture = secondArg as ListenableFuture<ProcessCameraProvider>

                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

                val preview = Preview.Builder()
                    .build()
                preview.setSurfaceProvider(fragment.fragmentBinding.previewView.getSurfaceProvider())

                // The recorder uses a shared single-thread executor.
                // QualitySelector.from(Quality.SD) limits recording to SD quality.
                val recorder = Recorder.Builder().setExecutor(recorderExecutor)
                    .setQualitySelector(QualitySelector.from(Quality.SD))
                    .build()

                // Stored on the fragment before binding, so the instance the fragment later
                // records with is the same one bound below.
                fragment.videoCapture = VideoCapture.withOutput(recorder)

                // get() blocks the calling thread until the future completes. This branch catches
                // nothing, so a failed future leaves run as an ExecutionException.
                val cameraProvider = cameraProviderFuture.get()
                // Clears use cases bound by an earlier run, so the new preview and capture replace
                // them rather than adding to them.
                cameraProvider.unbindAll()

                // Binding to the fragment ties camera start and stop to the fragment's lifecycle.
                // The returned Camera is kept on the fragment.
                fragment.camera = cameraProvider.bindToLifecycle(
                    fragment,
                    cameraSelector,
                    preview,
                    fragment.videoCapture
                )
            }
            // Kind 2 pushes an item list into the time-tracking web page. The template is
            // formatted with the event name UPDATE_CACHE and the list, which a %s slot renders
            // through toString, e.g. [1, 2]. Locale.ENGLISH keeps that formatting independent of
            // the device locale.
            2 -> {
                val jsInterface = firstArg as TimeTrackingJsInterface
                val itemList = secondArg as ArrayList<*>

                val script = String.format(Locale.ENGLISH, jsInterface.eventScriptTemplate, "UPDATE_CACHE", itemList)

                // evaluateJavascript has to run on the WebView's UI thread. The null callback
                // discards whatever the script returns.
                jsInterface.webView.evaluateJavascript(script, null)
            }
            // Kind 3 filters a changed set of rows against the page controller's current filter
            // settings and publishes the rows that pass as a single RowsLoaded event.
            3 -> {
                val controller = firstArg as PageController
                val list = secondArg as f0_2

                val rows = ArrayList<k0>()

                val results = list.b
                // When this is null nothing is published, so subscribers keep their previous rows.
                // An empty collection instead publishes an empty RowsLoaded.
                if (results != null) {
                    // One exclusion list is shared by all rows of this change.
                    val initialExcludedFilter: MutableList<String> = ArrayList()
                    // Filter settings and user id are reread for every row, so each row follows
                    // the controller context's values at the moment it is checked.
                    for (row in results) {
                        val filterSettings = controller.context.filterSettings
                        if (filterSettings != null) {
                            // With a user id the filter also receives the user and section mode;
                            // without one, rows are checked only against the location.
                            if (controller.context.userId != null) {
                                if (filterSettings.itemResultPassesFilter(
                                        row,
                                        controller.context.location,
                                        controller.context.userId,
                                        controller.context.sectionMode,
                                        initialExcludedFilter
                                    )
                                ) {
                                    rows.add(row)
                                }
                            } else if (filterSettings.itemResultPassesFilter(
                                    row,
                                    controller.context.location,
                                    initialExcludedFilter
                                )
                            ) {
                                rows.add(row)
                            }
                        } else {
                            // Without filter settings, every row passes.
                            rows.add(row)
                        }
                    }

                    // Emitted from whatever thread runs this dispatcher. Subscribers receive it on
                    // that thread unless they observe on another scheduler.
                    controller.stateBus.processor.onNext(RowsLoaded(rows))
                }
            }

            // Kind 4 restores a search query. Passing false sets the text without submitting it,
            // so no search submission fires.
            4 -> {
                val searchView = firstArg as SearchView
                val searchQuery = secondArg as CharSequence

                searchView.setQuery(searchQuery, false)
            }
            // Kind 5 sets up the barcode scanner: a preview, an image analysis use case feeding
            // BarcodeImageAnalyzer, and the fragment's image capture use case, followed by flash
            // and pinch-zoom controls.
            5 -> {
                val scannerFragment = firstArg as ScannerFragment
                val cameraProviderFuture = secondArg as ListenableFuture<ProcessCameraProvider>

                // Blocks until the provider is ready. This line sits outside the try below, so a
                // failed future escapes run instead of being logged.
                scannerFragment.cameraProvider = cameraProviderFuture.get()

                val preview = Preview.Builder()
                    .build()

                // The binding is asserted non-null, so this kind must run while the fragment's
                // view exists; otherwise run throws NullPointerException.
                val binding = scannerFragment.binding!!
                preview.setSurfaceProvider(binding.previewView.getSurfaceProvider())
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

                // Target rotation comes from the preview's current display, so analyzed frames
                // match the preview's orientation. The preview must already be attached to a
                // window for display to be read.
                scannerFragment.imageAnalysis = ImageAnalysis.Builder()
                    .setTargetRotation(binding.previewView.display.rotation)
                    .build()
                scannerFragment.imageAnalysis?.let {
                    // Frames are analyzed on the fragment's camera executor, not on the thread
                    // running this dispatcher.
                    it.setAnalyzer(
                        scannerFragment.cameraExecutor,
                        BarcodeImageAnalyzer(scannerFragment)
                    )
                }

                try {
                    // Unbinding first removes any earlier use cases, so only the preview, analysis
                    // and capture use cases below stay bound.
                    scannerFragment.cameraProvider!!.unbindAll()
                    val camera = scannerFragment.cameraProvider!!.bindToLifecycle(
                        scannerFragment,
                        cameraSelector,
                        preview,
                        scannerFragment.imageAnalysis,
                        scannerFragment.imageCapture
                    )

                    // Kept on the fragment so later code can query and control the bound camera.
                    scannerFragment.cameraInfo = camera.cameraInfo
                    scannerFragment.cameraControl = camera.cameraControl


                    if (scannerFragment.cameraInfo.hasFlashUnit()) {
                        Timber.d("Flash is available")
                        binding.floatingButton.show()
                    } else {
                        Timber.d("Flash is not available")
                        binding.floatingButton.hide()
                    }

                    // Pinch gestures are routed to ScannerPinchZoomListener, which is given the
                    // fragment.
                    val scaleGestureDetector = ScaleGestureDetector(
                        scannerFragment.requireContext(), ScannerPinchZoomListener(
                            scannerFragment
                        )
                    )

                    // The touch listener receives the scale detector so that touches on the
                    // preview can drive pinch-zoom.
                    binding.previewView.setOnTouchListener(
                        ScannerTouchListener(
                            scaleGestureDetector,
                            scannerFragment,
                            0
                        )
                    )



                } catch (exc: Exception) {
                    // Any failure from unbinding through listener setup is only logged, leaving
                    // setup done up to the failing step.
                    Timber.e(exc, "CameraX. Use case binding failed.")
                }
            }
            // Kind 6 forwards a reassign request for the item's document id. An item with a null
            // id is ignored without any log.
            6 -> {

                val progressItem = firstArg as SPProgressItem
                val fragment = secondArg as MoreActionDialogFragment

                progressItem.docId()?.let {
                    fragment.moreActionListener.onReassignRequested(it)
                }

            }
            // Kind 7 does the same swipe-listener removal as kind 0, for site chooser list items.
            // A ConcurrentModificationException leaves the listener attached and is only logged.
            7 -> {
                val layout1 = firstArg as AnnotatedSiteChooserListItem
                val listener = secondArg as SwipeRemoveListener

                try {
                    layout1.removeSwipeListener(listener)
                } catch (e: ConcurrentModificationException) {
                    Timber.e("Failed to remove listener on remove, UI is likely buggy")
                }

            }
            // Kind 8 switches site off the main thread. SiteSwitch produces the Single's value,
            // LocationListConsumer handles success, and the shared locationSetFailure logger
            // handles errors. Subscription and observation both use the io scheduler.
            8 -> {
                val siteChooserView = firstArg as SiteChooserView
                val siteId = secondArg as String

                val siteChooserLoader = siteChooserView.siteChooserLoader
                val disposable = Single.create(
                    SiteSwitch(
                        siteId,
                        siteChooserLoader
                    )
                ).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                        LocationListConsumer(siteChooserLoader, 1),
                        SiteErrorLogger.locationSetFailure
                    )
                // The subscription is tracked with the loader's other disposables, so the loader
                // can cancel a switch that is still in flight.
                siteChooserLoader.disposables.add(disposable)
            }
            9 -> {
                val view = firstArg as SiteChooserView
                val params = secondArg as AlertConfig

                // The alert shows only while the view is attached to a window. A detached view
                // drops it silently.
                if (ViewCompat.isAttachedToWindow(view)) {
                    com.facebook.imageutils.UiHelpers.showConfiguredAlert(params)
                }
            }
            // Kind 10 titles an asset type category with its parent asset's display name, or with
            // a fixed string when there is no parent. The follow-up runnable runs only after the
            // title is set.
            10 -> {
                val category = firstArg as AssetTypeCategory
                val dispatchRunnable = secondArg as DispatchRunnable

                val assetId = category.parentAssetId
                if (assetId != null) {
                    category.setTitle(category.typeFilterHelper.getDisplayName(assetId))
                } else {
                    category.setTitle(category.context.getString(R.string.task_dispatcher_set_title_2))
                }

                dispatchRunnable.run()
            }
            // Kind 11 follows the same pattern for template choices. Templates are loaded before
            // the name lookup, so templateNames is filled when it is read.
            11 -> {
                val category = firstArg as TemplateChoiceCategory
                val dispatchRunnable = secondArg as DispatchRunnable

                val assetId = category.templateId
                if (assetId != null) {
                    val templateRepository = category.templateRepository
                    templateRepository.loadTemplates()
                    category.setTitle(templateRepository.templateNames[assetId] as String)
                } else {
                    category.setTitle(category.context.getString(R.string.task_dispatcher_set_title))
                }

                dispatchRunnable.run()
            }
            // Kind 12 pushes a new filter level. Two recycler views alternate, so the incoming
            // adapter goes into the view not on top, while the previous adapter and its saved
            // scroll state remain on the adapter stack.
            12 -> {
                val fragment = firstArg as FilterStackFragment<*, *>

                // Both early returns happen before either stack is touched, so a dropped event
                // pushes nothing.
                if (fragment.fragmentIsDetached()) {
                    Timber.v("Dropping event; ui is detached")
                    return
                }

                val filterAdapter = (secondArg) as FilterAdapter?
                if (filterAdapter == null) {
                    Timber.v("Dropping event; ui is detached")
                    return
                }

                val filterAdapterStack = fragment.filterAdapterStack

                // Save the current state, if there is one.
                val popStack = filterAdapterStack.peek()
                // The current top view's layout state is saved on the current top adapter, so
                // returning to that level can restore its scroll position. The value is null when
                // the view has no layout manager.
                popStack.savedState = fragment.recyclerViewStack.peek().layoutManager?.onSaveInstanceState()


                // Push whichever recycler view is not currently on top
                if (fragment.recyclerViewStack.peek() == fragment.secondRecyclerView) {
                    fragment.recyclerViewStack.push(fragment.firstRecyclerView)
                } else {
                    fragment.recyclerViewStack.push(fragment.secondRecyclerView)
                }

                // Give the top recycler view the new adapter
                fragment.recyclerViewStack.peek().swapAdapter(filterAdapter, false)

                if (filterAdapter.itemDecoration != null) {
                    fragment.recyclerViewStack.peek().addItemDecoration(filterAdapter.itemDecoration)
                }

                // Read before the push below, so this is the previous level's adapter.
                val myFilterAdapter = filterAdapterStack.peek()

                // Wrap the adapter's callback together with the previous adapter
                val myCallback = filterAdapter.initialRunnable

                // The new adapter's initial callback is replaced by a NotifyRunnable that holds
                // both the original callback and the previous adapter, so the original callback is
                // not lost.
                filterAdapter.initialRunnable = NotifyRunnable(myCallback, myFilterAdapter, 1)

                filterAdapterStack.push(filterAdapter)

                // Registered after both pushes, so it observes layout of the new top view.
                val listener = LayoutDispatchListener(fragment, 1)
                fragment.recyclerViewStack.peek().viewTreeObserver.addOnGlobalLayoutListener(listener)

            }
            // Kind 13 shows a status tag picker under the asset fragment's child fragment manager,
            // so the dialog is tied to that fragment. The list must hold Pair<CharSequence,
            // String> entries; the unchecked cast is only checked as elements are read.
            13 -> {
                val statuses = firstArg as ArrayList<*>
                val fragment = secondArg as AssetDetailFragment

                val dialogParams = OneButtonDialogParams(
                    R.string.task_dispatcher,
                    null,
                    R.string.multi_callback_handler_neutral_res_id,
                    R.style.DispatchRunnableOneButtonDialogParams
                )
                StatusTagsSelectionDialogFragment.newInstance(
                    dialogParams,
                    statuses as List<Pair<CharSequence, String>>,
                    true
                ).show(fragment.childFragmentManager, "onStatusTagButtonClicked")
            }
            // Kind 14 offers the helper's inactive statuses, as names and ids, for removal from
            // the fragment's asset.
            14 -> {
                val helper = firstArg as AssetStatusTagHelper
                val fragment = secondArg as AssetDetailFragment

                val dialogParams = OneButtonDialogParams(
                    R.string.asset_status_click_listener_one_button_dialog_params,
                    null,
                    R.string.multi_callback_handler_neutral_res_id,
                    R.style.DispatchRunnableOneButtonDialogParams
                )
                AssetRemovalStatusDialogFragment.newRemovalStatusDialog(
                    dialogParams,
                    helper.namesAndIdsForTransactions(helper.inactiveStatuses),
                    fragment.assetId
                ).show(fragment.childFragmentManager, "removalStatus")
            }
            // Kind 15 saves the note first, then writes its properties into the caller's map under
            // the key note, so the change log entry records the saved state. The caller's map is
            // modified.
            15 -> {
                val comment = firstArg as SPNote
                val changes = secondArg as HashMap<String, Any>

                try {
                    comment.save()
                    changes["note"] = comment.documentProperties
                    val user = AppSession.getInstance().user
                    val spChangeLogEntry = SPChangeLogEntry(
                        "note-update",
                        comment,
                        changes,
                        user,
                        false,
                        comment.locationRoot
                    )
                    spChangeLogEntry.save()
                } catch (e: Exception) {
                    // A failure while saving the log entry comes after the note is already saved.
                    // Either failure is logged and rethrown as IllegalStateException.
                    Timber.e(e)
                    throw IllegalStateException("Failed to save comment change")
                }
            }
            // Kind 16 sends the user to authentication with the given extras, then finishes the
            // sync activity so back navigation does not return to it.
            16 -> {
                val syncActivity = firstArg as SyncActivity
                val bundle = secondArg as Bundle

                val authIntent = Intent(syncActivity, AuthenticationActivity::class.java)
                authIntent.putExtras(bundle)
                syncActivity.startActivity(authIntent)
                syncActivity.finish()
            }
            // Kind 17 turns a future into an Observable: it blocks for the value, emits it once
            // and completes. A failed future throws from get() before onNext, so the exception
            // leaves run instead of reaching the emitter.
            17 -> {
                val emitter = firstArg as ObservableEmitter<Any>
                val cameraProviderFuture = secondArg as ListenableFuture<Any>

                emitter.onNext(cameraProviderFuture.get())
                emitter.onComplete()
                
            }
            // Kind 18 renames the project and saves it at once. No change log entry is written
            // here, unlike kinds 15 and 19.
            18 -> {

                val project = firstArg as SPProject
                val newName = secondArg as String

                project.name = newName

                project.save()

            }
            // Kind 19 updates the package description, saves it, and logs the change with its old
            // and new values.
            19 -> {

                val viewModel = firstArg as PackageViewModel
                val descriptionText = secondArg as String

                // Read before the assignment, so the log can hold the previous text.
                val oldDescription = viewModel.packageModel.packageDescription

                viewModel.packageModel.packageDescription = descriptionText
                viewModel.packageModel.save()

                val event = "package-description-updated"

                val extraData = HashMap<String, String>()
                // A null old description omits oldValue rather than storing null; for example, a
                // first description logs only newValue.
                if (oldDescription != null) {
                    extraData["oldValue"] = oldDescription
                }
                extraData["newValue"] = descriptionText

                // This constructor takes a different argument order from kind 15's entry: null in
                // the fourth position and the user fifth.
                SPChangeLogEntry(
                    event,
                    viewModel.packageModel,
                    extraData,
                    null,
                    AppSession.getInstance().user,
                    viewModel.packageModel.location,
                    false
                ).save()

            }
            // Kinds 20 and 21 pass both arguments straight to static members of AudioSource.
            20 -> AudioSource.d(firstArg as AudioSource, secondArg as BufferProvider<InputBuffer>)
            21 -> AudioSource.c(firstArg as AudioSource, secondArg as Throwable)
            // Kinds 22 to 28 and the rest were library callbacks (ViewTransition, FontCallback,
            // SimpleBasePlayer, AudioManagerCompat, MediaMetricsListener) that call the libraries'
            // private code; the served libraries run their own, and nothing here builds them.
            else -> throw IllegalStateException("TaskDispatcher kind $taskId is not in this build")
        }
    }
}
