/*
 * Runs a camera barcode scanner for task creation and turns each scan into a task's asset,
 * category and place. The view is built in onCreateView. The camera starts and stops as the
 * controller attaches, detaches or becomes visible in its view pager, and it needs camera
 * permission first. Each analysed frame goes to the ML Kit scanner, and each decoded value is
 * submitted to the shared LocationScanViewModel. Its results come back through resultLiveData. A
 * match fills the pending task from the asset and moves to the next step, while a miss shows an
 * error and resumes scanning. Typing a code and pressing Enter or the commit action runs the same
 * lookup synchronously.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.media

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.MeteringPointFactory
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import assetfilter.AssetTypeFilterHelper
import app.database2.DatabaseManager
import app.databinding.CameraScanBinding
import app.di2.AppSession
import app.di2.ViewModelProviderFactory
import app.lifecycle.ConductorLifecycleOwner
import app.scan.AssetNavDestination
import app.scan.AssetScanNotFound
import app.scan.LocationFound
import app.scan.LocationScanViewModel
import ui.makeSnackbar
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationDetailsRootController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationRootController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationTab
import com.obmevia.sightplanmobile.sharedui.camera.FeedbackCircleView
import timber.log.Timber
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService
import javax.inject.Inject

/**
 * Acts as its own LifecycleOwner through ConductorLifecycleOwner, so both the CameraX use cases
 * and the LiveData observer follow this controller's lifecycle rather than the activity's.
 */
class TaskCreationScanController : BaseSearchController(), OnSuccessListener<List<Barcode>>, OnFailureListener,
    AndroidPermissions.PermissionsReceiver,
    LifecycleOwner {
    lateinit var binding: CameraScanBinding

    /**
     * The injected viewModelFactory is not read anywhere in this class.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProviderFactory

    /**
     * Although marked for injection, onCreateView replaces this with the activity's scanViewModel,
     * so the scanner and the activity share one view model.
     */
    @Inject
    lateinit var baseViewModel: LocationScanViewModel

    @Inject
    lateinit var taskCreationHandler: TaskCreationHandler

    /**
     * cameraInfo and cameraControl are set only after a successful bind in initCamera; zoom, tap
     * focus and the torch all depend on that.
     */
    lateinit var cameraInfo: CameraInfo
    lateinit var cameraControl: CameraControl
    lateinit var visualFeedbackCircle: FeedbackCircleView

    /**
     * Created at construction so that the lifecycle property is usable before any view exists.
     */
    private val controllerLifecycleOwner: ConductorLifecycleOwner = ConductorLifecycleOwner(this)

    private lateinit var cameraProvider: ProcessCameraProvider
    private lateinit var cameraExecutor: ExecutorService

    private var imageCapture: ImageCapture? = null
    private var analysisUseCase: ImageAnalysis? = null
    /**
     * Tracks the torch state for toggleFlash; it is not passed to the ImageCapture use case.
     */
    private var flashMode = ImageCapture.FLASH_MODE_OFF
    private lateinit var barcodeScanner: BarcodeScanner
    private var forwardNavigationMenuItem: MenuItem? = null
    /**
     * Kept separately from the menu item so onConfigureToolbar can reapply it when the toolbar is
     * rebuilt.
     */
    private var showNextButton = true
    /**
     * Holds the last code that was not found, so repeating the same miss does not vibrate again.
     */
    private var scannedCode: String = ""

    private fun adjustFlashViewVisibility(hasFlash: Boolean) {
        if (hasFlash) {
            Timber.d("Flash is available")
            binding.floatingButton.show()
        } else {
            Timber.d("Flash is not available")
            binding.floatingButton.hide()
        }
    }

    private val locationId: String?
        get() = AppSession.getInstance().location?.docId()

    private fun hasCameraPermissions(): Boolean =
        (activity as AndroidPermissions.PermissionsActivity).hasCameraPermission()

    /**
     * Closes any earlier client before creating a new one, so repeated view creation does not leak
     * scanner instances.
     */
    private fun initBarcodeScanner() {
        val barcodeScannerOptions = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
            .build()
        if (::barcodeScanner.isInitialized) barcodeScanner.close()
        barcodeScanner = BarcodeScanning.getClient(barcodeScannerOptions)
    }

    /**
     * Runs again on each start, so it first shuts down the previous analysis executor and then
     * creates a fresh single thread. The camera is bound later, on the main thread, when the
     * provider future completes.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun initCamera() {
        val context = applicationContext!!
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        if (::cameraExecutor.isInitialized) cameraExecutor.shutdownNow()
        cameraExecutor = Executors.newSingleThreadExecutor()

        // The listener runs on the main executor, which posts it. When initCamera runs on the main
        // thread, imageCapture is already set at the end of this method before the bind reads it.
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()

            val preview =
                Preview.Builder().build().also { it.setSurfaceProvider(binding.previewView.surfaceProvider) }

            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            analysisUseCase = ImageAnalysis.Builder()
                .setTargetRotation(binding.previewView!!.display.rotation)
                .build()

            // Frames are analysed on the single background thread, so barcode frames are handled
            // one at a time.
            analysisUseCase?.setAnalyzer(cameraExecutor) { imageProxy ->
                processImageProxy(barcodeScanner, imageProxy)
            }

            try {
                // Unbinding first clears use cases left from an earlier start, so binding them
                // again does not fail.
                cameraProvider.unbindAll()

                // Binds to this controller's lifecycle, so the camera stops whenever the
                // controller's lifecycle leaves the started state.
                val camera = cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, analysisUseCase, imageCapture
                )

                cameraInfo = camera.cameraInfo
                cameraControl = camera.cameraControl

                // The flash button is shown only when the bound back camera reports a flash unit.
                adjustFlashViewVisibility(cameraInfo.hasFlashUnit())

                val scaleGestureDetector = ScaleGestureDetector(
                    applicationContext!!,
                    object : ScaleGestureDetector.SimpleOnScaleGestureListener() {

                        override fun onScale(detector: ScaleGestureDetector): Boolean {
                            // Pinch zoom multiplies the current ratio, so 2.0 with a scale factor
                            // of 1.1 asks for 2.2. With no zoom state yet the ratio falls back to
                            // 1. CameraX rejects ratios outside the camera's range instead of
                            // clamping them.
                            val currentZoomRatio = cameraInfo.zoomState.value?.zoomRatio ?: 1f
                            val delta = detector.scaleFactor
                            cameraControl.setZoomRatio(currentZoomRatio * delta)
                            return true
                        }
                    }
                )

                // The touch listener is installed only after a successful bind, because
                // onPreviewTouch uses cameraControl.
                binding.previewView.setOnTouchListener { view, motionEvent ->
                    onPreviewTouch(scaleGestureDetector, this, view, motionEvent)
                }
            } catch (e: Exception) {
                Timber.e(e, "CameraX. Use case binding failed.")
            }
        }, ContextCompat.getMainExecutor(applicationContext!!))

        imageCapture = ImageCapture.Builder().build()
    }

    private fun initClickListeners() {
        binding.floatingButton.setOnClickListener { toggleFlash() }

        binding.searchField.setOnKeyListener(KeyEventDispatcher(this, 0))
    }

    /**
     * Returns without changes when no slim asset matches the id at the handler's current location.
     * Otherwise it updates the pending task in three steps: the category and subcategory ids found
     * for the asset's type and subtype in the task's workspace, then the asset's place, then the
     * asset itself. The null assertions throw if the id, location, type or subtype is null.
     */
    private fun loadScannedAsset(assetId: String?) {
        val assetRepository = AppAccess.appComponent(activity!!).assetRepository()
        val asset = assetRepository.findSlimAsset(
            DatabaseManager.getInstance().cbDatabase,
            assetId!!,
            taskCreationHandler.currentLocation.docId()!!
        ) ?: return
        val assetTypeFilterHelper = AssetTypeFilterHelper(taskCreationHandler.currentLocation.docId()!!)
        taskCreationHandler.TaskEditCategoryUpdated(
            assetTypeFilterHelper.categoryIdFor(
                asset.assetType!!,
                taskCreationHandler.currentPendingModel().properties.workspaceId
            ),
            assetTypeFilterHelper.categoryIdFor(
                asset.assetSubtype!!,
                taskCreationHandler.currentPendingModel().properties.workspaceId
            ),
            false
        )
        taskCreationHandler.taskEditPlaceUpdated(asset.placeId, null, false, false)
        taskCreationHandler.taskEditAssetUpdated(assetId, asset)
    }

    /**
     * Disposing the scan subscription first stops further results while this one is handled. A
     * miss resubscribes in showError. Events of any other type are ignored.
     */
    private fun onBarcodeDuplicateCheckEvent(event: AssetNavDestination) {
        baseViewModel.scanDisposable?.dispose()
        when (event) {
            is LocationFound -> onBarcodeDuplicateFound(event)
            is AssetScanNotFound -> onBarcodeDuplicateNotFound(event)
        }
    }

    /**
     * Fills the task from the asset only when the asset id is present and the PHOTO tab's bottom
     * controller is the details root. In either case it moves to the next step. Only the flag is
     * cleared here, and the menu item follows it the next time showNextButtonRefresh runs.
     */
    private fun onBarcodeDuplicateFound(event: LocationFound) {
        if (!event.locationAssetId.isNullOrEmpty()) {
            val router =
                ((parentController as TaskCreationPhotoScanTabController).adapter.getControllerForTab(
                    TaskCreationTab.PHOTO
                ) as TaskCreationRootController).baseChildRouter
            val rootController = router.backstack[0].controller
            if (rootController is TaskCreationDetailsRootController) {
                loadScannedAsset(event.locationAssetId)
            }
        }
        showNextButton = false
        (activity as TaskCreationActivity).onRequestNextClick()
    }

    /**
     * Vibrates only when the missed code differs from the last miss. For example, scanning X, X
     * and then Y vibrates twice. The error is shown each time.
     */
    private fun onBarcodeDuplicateNotFound(event: AssetScanNotFound) {
        val newScanIsDifferentToOldScan = scannedCode != event.assetScanId
        val eventScannedCode = event.assetScanId
        if (newScanIsDifferentToOldScan) {
            vibrate()
            scannedCode = eventScannedCode
        }
        showError(eventScannedCode)
    }

    /**
     * An IllegalStateException from initCamera is logged and not passed on.
     */
    private fun onCameraPermissionsGranted() {
        try {
            initCamera()
        } catch (e: IllegalStateException) {
            Timber.e(e, "Camera has already been started")
        }
    }

    /**
     * Looks up the typed text synchronously through scanLocation rather than the scan stream. The
     * call throws if the session has no location.
     */
    fun onFinishRequested() {
        showNextButton = false
        val assetId = binding.searchField.text.toString()
        val scanResult = baseViewModel.scanLocation(null, assetId, locationId!!)
        // On a match the asset is loaded only when the PHOTO tab's bottom controller is the
        // details root. The step then advances as in onBarcodeDuplicateFound.
        if (scanResult is LocationFound) {
            val router =
                ((parentController as TaskCreationPhotoScanTabController).adapter.getControllerForTab(
                    TaskCreationTab.PHOTO
                ) as TaskCreationRootController).baseChildRouter
            if (router.backstack[0].controller is TaskCreationDetailsRootController) {
                loadScannedAsset(scanResult.locationAssetId)
            }
            (activity as TaskCreationActivity).onRequestNextClick()
        } else if (scanResult is AssetScanNotFound) {
            val parentController = parentController as TaskCreationPhotoScanTabController
            if (parentController.currentPosition == 1 && assetId.isNotEmpty()) {
                (activity as TaskCreationActivity).onRequestNextClick()
            } else {
                (activity as TaskCreationActivity).onRequestNextClick()
            }
        }
    }

    /**
     * Converts the frame using its rotation, so barcodes decode in any device orientation. The
     * image assertion throws if the proxy carries no media image.
     */
    @SuppressLint("UnsafeExperimentalUsageError", "UnsafeOptInUsageError")
    private fun processImageProxy(
        barcodeScanner: BarcodeScanner,
        imageProxy: ImageProxy
    ) {
        val inputImage = InputImage.fromMediaImage(
            imageProxy.image!!,
            imageProxy.imageInfo.rotationDegrees
        )

        barcodeScanner.process(inputImage)
            .addOnSuccessListener { barcodes ->
                repeat(barcodes.size) {
                    val newScannedBarcodeLog = barcodes[it].rawValue
                    Timber.e("CameraX. Use case Scan value. %s", newScannedBarcodeLog)
                    baseViewModel.submitScan(null, barcodes[it].rawValue, locationId!!)
                }
            }
            .addOnFailureListener { exception -> logScanFailure(exception) }
            .addOnCompleteListener { task -> closeImageProxyOnComplete(imageProxy, task) }
    }

    /**
     * Uses the exception's message, or its string form when the message is null.
     */
    private fun logScanFailure(exception: Exception) {
        val errorMessage = (exception.message ?: exception.toString())
        val scanFailureLog = "$errorMessage"
        Timber.e("CameraX. Use case Scan message. %s", scanFailureLog)
    }

    private fun requestCameraPermissionsIfNotGranted() {
        // Passes this controller as the receiver, so the outcome comes back through
        // onPermissionResult.
        val baseActivity = (activity as AppCompatActivity?) as AndroidPermissions.PermissionsActivity
        if (!baseActivity.hasCameraPermission()) {
            baseActivity.requestCameraPermission(this)
        }
    }

    /**
     * Prefills the field with the asset id of an asset already chosen for the pending task.
     */
    private fun setAssetId() {
        if (taskCreationHandler.currentPendingModel().properties.selectedAsset != null) {
            binding.searchField
                .setText(taskCreationHandler.currentPendingModel().properties.selectedAsset.assetId)
        }
    }

    /**
     * Shows the missed code in the field and marks the title as not found. It then resubscribes to
     * scans, which onBarcodeDuplicateCheckEvent had disposed.
     */
    private fun showError(assetScanId: String) {
        binding.run {
            searchField.setText(assetScanId)
            titleView.visibility = View.VISIBLE
            titleView.setText(R.string.AC_NotFound)
            titleView.setTextColor(Color.RED)
            // Translucent red
            titleView.setBackgroundColor(0x50FF0000)
        }
        baseViewModel.subscribeToScans()
    }

    /**
     * Stores the flag even when no menu item is known yet, and applies it to the item's enabled
     * and visible state when one exists.
     */
    private fun showNextButtonRefresh(nextShouldBeVisible: Boolean) {
        showNextButton = nextShouldBeVisible
        forwardNavigationMenuItem?.run {
            isEnabled = showNextButton
            setVisible(showNextButton)
        }
    }

    private fun subscribeToViewModelEvents() {
        // Observed with the controller's lifecycle owner, so results are delivered only while this
        // controller is active.
        baseViewModel.resultLiveData.observe(this.controllerLifecycleOwner) { event ->
            onBarcodeDuplicateCheckEvent(event)
        }
    }

    /**
     * Switches the torch rather than the capture flash. It needs cameraControl from a successful
     * bind; without camera permission it only shows a toast.
     */
    fun toggleFlash() {
        if (hasCameraPermissions()) {
            if (flashMode == ImageCapture.FLASH_MODE_OFF) {
                flashMode = ImageCapture.FLASH_MODE_ON
                cameraControl.enableTorch(true)
            } else {
                flashMode = ImageCapture.FLASH_MODE_OFF
                cameraControl.enableTorch(false)
            }
        } else {
            Toast.makeText(applicationContext, R.string.camera_permissions_not_granted, Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateToolbarMenu() {
        forwardNavigationMenuItem = toolbar?.menu?.findItem(R.id.commitAction)
        // The click goes on the item's action view, so the commit action runs onFinishRequested.
        toolbar?.menu?.findItem(R.id.commitAction)?.actionView?.setOnClickListener { onFinishRequested() }
    }

    /**
     * Vibrates only on API 26 and later, after cancelling any vibration already running; on older
     * versions it does nothing.
     */
    @Suppress("DEPRECATION")
    private fun vibrate() {
        val vibrator = applicationContext?.getSystemService(
            Context.VIBRATOR_SERVICE
        ) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationEffect = com.google.common.io.Api26Calls.oneShotVibration()
            vibrator.cancel()
            vibrator.vibrate(vibrationEffect)
        }
    }

    /**
     * Backs both bindToLifecycle in initCamera and the LiveData observer.
     */
    override val lifecycle: Lifecycle
        get() = controllerLifecycleOwner.lifecycle

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The camera starts on attach only when this page is the visible one in the view pager, so
        // a hidden page does not hold the camera.
        if (isVisibleInViewPager) startCamera()
    }

    override fun onConfigureToolbar(toolbar: Toolbar) {
        forwardNavigationMenuItem = toolbar!!.menu.findItem(R.id.commitAction)
        showNextButtonRefresh(showNextButton)
    }

    /**
     * The handler and view model come from the hosting TaskCreationActivity and replace the
     * injected instances. The binding must be inflated before the listeners and the prefill use
     * it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        taskCreationHandler = TaskCreationActivity.acquireFrom(activity!!).creationHandler()
        baseViewModel = (activity as TaskCreationActivity).scanViewModel
        visualFeedbackCircle = FeedbackCircleView(applicationContext!!, null, 0)

        binding = CameraScanBinding.inflate(inflater, container, false)
        (binding.root as ConstraintLayout).addView(visualFeedbackCircle)

        initClickListeners()
        initBarcodeScanner()

        // Observation is set up before the view model starts scanning, so its results have a
        // consumer.
        subscribeToViewModelEvents()
        baseViewModel.subscribeToScans()
        setAssetId()

        binding.searchField.setHint(R.string.prompt_scan_barcode)

        // In tablet landscape the whole camera frame is fitted inside the preview instead of
        // filling and cropping it.
        if (Device.isInTabletLandscapeMode(binding.root.context)) {
            binding.previewView.scaleType = PreviewView.ScaleType.FIT_CENTER
        }

        return binding.root
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // Detaching always releases the camera, even when it was started from visibility changes.
        stopCamera()
    }

    override fun onFailure(exception: Exception) {
        binding.root.makeSnackbar(R.string.comm_fail, Snackbar.LENGTH_SHORT).show()
    }

    override fun onMultiplePermissionsResult(permissions: Array<out String>?, results: BooleanArray?) {}

    override fun onPermissionResult(requestedPermissionResultIdentifier: String?, wasSuccessful: Boolean) {
        if (wasSuccessful) {
            onCameraPermissionsGranted()
        } else if (!hasCameraPermissions()) {
            // The snackbar is shown only when the request failed and the permission is still
            // missing.
            binding.root.makeSnackbar(R.string.set_flash_mode_snackbar, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Rewires the commit action and starts the camera when the page becomes visible, and stops it
     * when the page is hidden.
     */
    override fun setControllerVisibilityInViewPager(isVisible: Boolean) {
        super.setControllerVisibilityInViewPager(isVisible)
        if (isVisible) {
            updateToolbarMenu()
            startCamera()
        } else {
            stopCamera()
        }
    }

    /**
     * Without permission this only requests it, and the camera starts later from
     * onPermissionResult.
     */
    fun startCamera() {
        if (hasCameraPermissions()) {
            onCameraPermissionsGranted()
        } else {
            requestCameraPermissionsIfNotGranted()
        }
    }

    /**
     * Stopping before any start reaches the uninitialised executor; the exception is caught and
     * logged. Unbinding happens only when a provider was obtained.
     */
    fun stopCamera() {
        try {
            cameraExecutor.shutdownNow()
            if (::cameraProvider.isInitialized) {
                cameraProvider.unbindAll()
            }
        } catch (e: Exception) {
            Timber.e(e, "Trying to stop camera that hasn't been started")
        }
    }

    /**
     * This listener submits the display value, while processImageProxy submits the raw value; both
     * go to the same submitScan.
     */
    override fun onSuccess(barcodes: List<Barcode>) {
        for (barcode in barcodes) {
            baseViewModel.submitScan(null, barcode.displayValue, locationId!!)
        }
    }

    override fun shouldClearToolbarOnAttach(): Boolean = false

    companion object {
        /** The camera analyzer's callback: each frame goes to the barcode scanner. */
        @JvmStatic
        fun onImageProxyAnalyzed(controller: TaskCreationScanController, imageProxy: ImageProxy) {
            controller.processImageProxy(controller.barcodeScanner, imageProxy)
        }

        /** The scan task's completion: the analyzed frame is released (ImageProxyCompleteListener). */
        @JvmStatic
        fun closeImageProxyOnComplete(imageProxy: ImageProxy, task: Task<*>) {
            // Closing is required to let the analyzer receive the next frame.
            imageProxy.close()
        }

        /**
         * The preview's touch listener (also ScannerTouchListener mode 1): pinch zoom, and a tap
         * focuses there with the feedback circle. It consumes every event.
         */
        @JvmStatic
        fun onPreviewTouch(
            scaleGestureDetector: ScaleGestureDetector,
            controller: TaskCreationScanController,
            view: View?,
            motionEvent: MotionEvent
        ): Boolean {
            // Calls performClick so accessibility click handling still runs although the event is
            // consumed here.
            view!!.performClick()
            // Every event goes to the scale detector, which performs the pinch zoom in onScale.
            scaleGestureDetector.onTouchEvent(motionEvent)

            when (motionEvent.action) {
                // Focus runs on every final lift, including the end of a pinch, at the last
                // finger's position.
                MotionEvent.ACTION_UP -> {
                    val x = motionEvent.x
                    // Centres the circle on the tap, with the circle laid out at the top left of
                    // the root. For a 100-pixel-wide circle, a tap at x 300 gives a translation of
                    // 250. The width is halved in integer arithmetic, so 101 also gives 50.
                    val offsetX = x - controller.visualFeedbackCircle.width / 2
                    val y = motionEvent.y
                    val offsetY = y - controller.visualFeedbackCircle.height / 2
                    controller.visualFeedbackCircle.translationX = offsetX
                    controller.visualFeedbackCircle.translationY = offsetY
                    // Cancelling before starting restarts the animation on quick repeated taps
                    // instead of leaving it running.
                    controller.visualFeedbackCircle.animatorSet.cancel()
                    controller.visualFeedbackCircle.animatorSet.start()

                    // The preview's factory maps view coordinates onto camera sensor coordinates,
                    // which accounts for scale type and rotation.
                    val factory: MeteringPointFactory = controller.binding.previewView.meteringPointFactory
                    val point = factory.createPoint(motionEvent.x, motionEvent.y)
                    val action = FocusMeteringAction.Builder(point).build()
                    controller.cameraControl.startFocusAndMetering(action)
                }
            }
            return true
        }

        /** The barcode scanner's failure listener (TaskEditMultiListener.onFailure), as logScanFailure logs it. */
        @JvmStatic
        fun onScanFailure(exception: Exception) {
            Timber.e("CameraX. Use case Scan message. %s", exception.message ?: exception.toString())
        }

        /** The search field's key listener (KeyEventDispatcher kind 0). */
        @JvmStatic
        fun onScanKeyPressed(controller: TaskCreationScanController, v: View, keyCode: Int, event: KeyEvent): Boolean =
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                controller.onFinishRequested()
                true
            } else false
    }
}
