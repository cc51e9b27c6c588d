/*
 * Runs a CameraX preview and still capture inside a ConstraintLayout, sends captured or
 * gallery-picked images to a bound image-processing service, and passes the processed file paths
 * back to listeners. Setup goes through init or initWithoutStart, which store the binding and
 * create the lateinit helpers that later calls read. After that, start and stop begin or end the
 * camera and orientation listening. A capture decodes the frame, computes a correction rotation
 * for the camera helper, and hands re-encoded JPEG bytes to the CameraListener. The two
 * handle…Manipulation methods write or locate a file and queue it with the service. Replies are
 * posted to the main thread as initial or final CapturedPhotoVariants.
 */
package com.obmevia.sightplanmobile.sharedui.camera.enhanced

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.View
import android.widget.Toast

import androidx.annotation.UiThread
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.common.util.concurrent.ListenableFuture

import app.camera.CameraCaptureState
import app.camera.CameraInitialState
import app.camera.CameraState
import app.databinding.CameraBinding
import app.files2.FileUtils
import app.imageprocessing.ImageResults
import app.imageprocessing.ImageSource2 as ImageSourceType
import app.imageprocessing.MessengerServiceConnection
import app.media2.ActivityResultBridge
import app.media2.ActivityResultWrapper
import app.media2.AppDate
import app.media2.OrientationObserver
import app.editor.panels.ImageUtils
import app.bindings.ActivityLifecycleHandler
import app.ui.ContextColorResolver
import ui.gallery.GalleryThumbnailAdapter

import com.obmevia.sightplanlib.model.CapturedPhotoVariants
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.attachment.SPAttachmentSettings
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.util.ActivityBridge
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.OrientationProvider
import com.obmevia.sightplanlib.util.services.SerialServiceConnection
import com.obmevia.sightplanlib.util.services.ObmeViaSerialService
import com.obmevia.sightplanlib.util.ui.CameraFlashFloatingActionButton
import com.obmevia.sightplanlib.util.ui.FlashMode
import com.obmevia.sightplanlib.util.ui.ViewOrientationRotator
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.camera.FeedbackCircleView
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.galleryPreview.GalleryPreviewAdapter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

import okio.buffer
import okio.sink

import timber.log.Timber

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The same code keys the pending result subject in the bridge and the startActivityForResult call,
 * so the result for this code reaches the subject that fireGalleryIntent created.
 */
internal const val GALLERY_RESULT_REQUEST_CODE = 300

class BaseCameraView : ConstraintLayout, OrientationProvider.OrientationProviderListener,
    SerialServiceConnection.ConnectionListener,
    CameraFlashFloatingActionButton.SelectionListener, CameraFlashFloatingActionButton.FlashAvailabilityProvider {

    /**
     * Set only by init or initWithoutStart. Every method that touches views reads it, so one of
     * those two methods must run first.
     */
    private lateinit var binding: CameraBinding

    /**
     * The attachment limit is 1 for the "profile" purpose. For other purposes it is replaced by
     * the global settings value when that model exists, and otherwise stays 10.
     */
    private var maxAttachments: Int = 10
    /**
     * Holds the attachment-limit subscription and is disposed in onDetachedFromWindow. After that,
     * RxJava disposes anything added to it at once.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Created together with this view, but added to the layout only by init or initWithoutStart.
     * The preview touch handler moves it and animates it on each tap.
     */
    private val visualFeedbackCircle = FeedbackCircleView(context, null, 0)

    /**
     * Passes on to the camera listener whether the bound camera has a flash unit. Without a
     * listener nothing happens.
     */
    private fun activateFlashSupport(flashAvailable: Boolean): Unit {
        if (flashAvailable) {
            Timber.d("Flash is available")
            this.cameraListener?.onFlashSupportUpdate(true)
        } else {
            Timber.d("Flash is not available")
            this.cameraListener?.onFlashSupportUpdate(false)
        }
    }

    /**
     * For "profile" the limit is set at once and no lookup runs. Otherwise processCapture reads
     * the settings on an io thread and the resulting limit is copied to binding.cameraView. Errors
     * are only logged, and the previous limit stays.
     */
    private fun fetchMaxAttachmentLimit(
        subType: String,
        purpose: String
    ) {
        if (purpose == "profile") {
            maxAttachments = 1
        } else {
            compositeDisposable.add(
                Single.create<Any> { processCapture(this, subType, purpose, it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                        {
                            // This runs on the io scheduler, not the main thread.
                            binding.cameraView.setMaxAttachments(getMaxAttachments())
                        },
                        {
                            Timber.e(it, "Exception encountered when fetching max attachments.")
                        })
            )
        }
    }

    /**
     * Connection to the serial image processing service.
     */
    private val serialServiceConnection = MessengerServiceConnection(this)

    /**
     * Read only when setupGalleryPreviewView builds the adapter. It must therefore be set before
     * init or initWithoutStart for the adapter to receive it.
     */
    private var galleryPreviewListener: GalleryPreviewAdapter.GalleryPreviewAdapterListener? = null

    /**
     * Rebuilt on every startCamera and null until the camera has started at least once. Flash
     * changes and captures rely on it.
     */
    private var imageCapture: ImageCapture? = null

    /**
     * Assigned only when the use cases bind without error. The zoom and tap-to-focus handlers read
     * both fields.
     */
    private lateinit var cameraInfo: CameraInfo
    private lateinit var cameraControl: CameraControl

    /**
     * Camera listener pattern
     */
    private var cameraListener: CameraListener? = null

    private var capturedPhotoListener: CapturedPhotoVariants.Listener? = null

    private lateinit var cameraProvider: ProcessCameraProvider

    /**
     * startCamera creates a new single-thread executor on each call, and stopCamera shuts down the
     * current one.
     */
    private var cameraExecutor: ExecutorService? = null

    /**
     * Supplies device orientation, and stores the front-facing flag and the required rotation used
     * for processed images.
     */
    private lateinit var cameraHelper: CameraHelper

    /**
     * Set true when a capture starts and false by storePhotoAndReset or by any service reply.
     */
    private var isCapturing: Boolean = false
    /**
     * True at first and after every orientation update. setCameraFacing clears it, which selects
     * the lens-switch branch of setCorrectPhotoInfo.
     */
    private var orientationChanged: Boolean = true
    /**
     * Device orientation saved at the most recent lens switch. setCorrectPhotoInfo compares it
     * with the current capture orientation.
     */
    private var orientationBeforeLensSwitch: Int? = null
    /**
     * On each capture the previous current value moves here before the new orientation is read.
     */
    private var lastCaptureOrientation: Int? = null
    private var currentCaptureOrientation: Int? = null
    /**
     * The lens used when use cases bind. It starts as the back camera and is changed by
     * setCameraFacing.
     */
    private var currentLensPosition: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    /**
     * Gallery preview view
     */
    lateinit var galleryPreviewAdapter: GalleryThumbnailAdapter

    /**
     * For responding to rotation of device, either from actual rotation or via user interaction
     */
    private lateinit var takePhotoOrientationListener: ViewOrientationRotator
    /**
     * Taken from the hosting activity when that activity is an ActivityBridge. Without it,
     * fireGalleryIntent launches no picker.
     */
    private var activityResultsBridge: ActivityResultBridge? = null
    /**
     * Only the latest gallery subscription is kept. Each fireGalleryIntent call disposes the
     * previous one first.
     */
    private var galleryResultDisposable: Disposable? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle)

    /**
     * Maps the chosen flash mode onto the current capture use case, which must exist once
     * permission is granted. Other FlashMode values leave it unchanged. Without camera permission
     * only a warning toast is shown.
     */
    override fun onModeSelected(selectedMode: FlashMode) {
        if (hasCameraPermissions()) {
            when (selectedMode) {
                FlashMode.ON -> {
                    imageCapture!!.flashMode = ImageCapture.FLASH_MODE_ON
                }
                FlashMode.OFF -> {
                    imageCapture!!.flashMode = ImageCapture.FLASH_MODE_OFF
                }
                FlashMode.AUTO -> {
                    imageCapture!!.flashMode = ImageCapture.FLASH_MODE_AUTO
                }
                else -> {
                }
            }
        } else {
            Toast.makeText(context, R.string.camera_capture_permission_warning, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Takes a single in-memory picture for an initial or capture state and reports the JPEG bytes
     * to the camera listener. Without permission it only shows a toast and changes no state.
     */
    fun capture(cameraState: CameraState) {
        if (!hasCameraPermissions()) {
            Toast.makeText(context, R.string.camera_capture_permission_warning, Toast.LENGTH_SHORT)
                .show()
            return
        }

        try {
            // Remember the device orientation of the previous and the current capture
            lastCaptureOrientation = currentCaptureOrientation
            currentCaptureOrientation = cameraHelper.getCurrentDeviceOrientation()

            cameraListener?.onCameraCaptureStarted()
            // The listener call and the flag are set before the state check. For other CameraState
            // types they still happen, but no picture is taken.
            isCapturing = true

            when (cameraState) {
                is CameraInitialState, is CameraCaptureState -> {

                    // The photo layout is shown before the null check, so with no capture use case
                    // it stays visible and nothing is captured.
                    binding.photoLayout?.visibility = View.VISIBLE

                    val imageCapture = imageCapture ?: return
                    // The callback runs on the main executor. Failures reported later reach
                    // onError, not the catch block below.
                    imageCapture.takePicture(
                        ContextCompat.getMainExecutor(context),
                        object : ImageCapture.OnImageCapturedCallback() {
                            override fun onCaptureSuccess(image: ImageProxy) {
                                // The bitmap is decoded before the proxy is closed. The rotation
                                // is read afterwards from imageInfo.
                                val bitmap = imageProxyToBitmap(image)
                                image.close()

                                // Get orientation info in degrees
                                var imageRotation = image.imageInfo.rotationDegrees // 0, 90, 180 or 270
                                val clockwiseRelativeDegreesToDeviceRotation =
                                    cameraHelper.getClockwiseDeviceDegrees().toFloat()

                                // At device rotation 0 or 180 the sensor rotation is negated. On
                                // the back lens, rotationDegrees 90 at device degrees 0 gives -90,
                                // and (0 + -90) % 360 = -90 because Kotlin's remainder keeps the
                                // dividend's sign. At device degrees 90 the value stays 90, and
                                // (90 + 90) % 360 = 180.
                                if (clockwiseRelativeDegreesToDeviceRotation == 0f
                                    || clockwiseRelativeDegreesToDeviceRotation == 180f
                                ) {
                                    imageRotation = image.imageInfo.rotationDegrees * -1
                                }

                                // The front lens subtracts the device degrees instead. For
                                // example, rotationDegrees 270 at device degrees 90 gives (270 -
                                // 90) % 360 = 180.
                                val clockWiseRelativeRotationDegreesConsideringOtherEulerAnglesAlsoChanged =
                                    if (currentLensPosition == CameraSelector.DEFAULT_FRONT_CAMERA) {
                                        (imageRotation - clockwiseRelativeDegreesToDeviceRotation) % 360
                                    } else {
                                        (clockwiseRelativeDegreesToDeviceRotation + imageRotation) % 360
                                    }

                                // The float is truncated to an Int before the correction is
                                // computed.
                                setCorrectPhotoInfo(
                                    clockWiseRelativeRotationDegreesConsideringOtherEulerAnglesAlsoChanged.toInt()
                                )

                                // write bitmap as JPEG to outputstream and pass bytearray to listener
                                val outputStream = ByteArrayOutputStream()
                                // The bytes passed on are a new JPEG encode at quality 90, not the
                                // captured buffer itself.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                                cameraListener?.onPictureTaken(outputStream.toByteArray())
                            }

                            override fun onError(exception: ImageCaptureException) {
                                super.onError(exception)
                                Toast.makeText(context, R.string.failed_capture, Toast.LENGTH_SHORT)
                                    .show()
                                Timber.e(exception, "Failed to capture photo")
                            }
                        })
                }
                else -> {
                }
            }
        } catch (exception: Exception) {
            // Catches only exceptions thrown synchronously while the capture is being started.
            Toast.makeText(context, R.string.failed_capture, Toast.LENGTH_SHORT).show()
            Timber.e(exception, "Failed to capture photo")
        }
    }

    /**
     * Flip camera facing
     */
    fun toggleCameraFacing() {
        // Each call flips between the default front and back selectors and rebinds the camera.
        if (currentLensPosition == CameraSelector.DEFAULT_FRONT_CAMERA) {
            setCameraFacing(false)
        } else {
            setCameraFacing(true)
        }
    }


    @UiThread
    fun updateGalleryPreviewView() {
        // Redraws every thumbnail from the adapter's current items.
        galleryPreviewAdapter.notifyDataSetChanged()
    }

    /**
     * Confirm of the shown photo: the listener already holds it from onInitialCapturedPhoto, so
     * the preview closes and the camera is ready for the next capture.
     */
    @UiThread
    fun storePhotoAndReset() {
        binding.photoLayout?.visibility = View.GONE
        binding.photoView.setImageDrawable(null)
        // Clearing the flag before the redraw lets the next capture start from an empty preview.
        isCapturing = false
        updateGalleryPreviewView()
    }

    @UiThread
    fun updateGalleryPreviewSelection(scrollToEnd: Boolean, positionToSelect: Int) {
        if (scrollToEnd) {
            // Scrolling happens only when asked. The selection and the redraw happen in both
            // cases.
            binding.filterList.smoothScrollToPosition(positionToSelect)
        }
        val adapter = galleryPreviewAdapter
        adapter.selectedPosition = positionToSelect
        adapter.notifyDataSetChanged()
    }

    /**
     * Set adapter data.
     * Display previously-captured attachments that are not partner photos.
     */
    @UiThread
    fun setInitialGalleryPreviewViewData(newList: ArrayList<AttachmentMediaData>) {
        val toDisplay: ArrayList<AttachmentMediaData> = arrayListOf()
        for (attachment in newList) {
            // Only entries whose flag is exactly false are kept.
            if (attachment.isPartnerPhoto == false) {
                toDisplay.add(attachment)
            }
        }
        val adapter = galleryPreviewAdapter
        // The adapter's list is replaced by the filtered copy, not merged with it.
        adapter.items = toDisplay
        adapter.notifyDataSetChanged()
    }

    /**
     * Full setup: stores the binding, adds the feedback circle, starts the limit lookup, enables
     * the orientation listeners, builds the gallery list and the camera helper, then starts the
     * camera if permission allows. It must run once before any method that uses the binding or the
     * lateinit fields.
     */
    fun init(binding: CameraBinding, subType: String, purpose: String) {
        this.binding = binding
        addView(visualFeedbackCircle)

        // Fetch data
        fetchMaxAttachmentLimit(subType, purpose)

        // Rotates the confirm button with the device. Its listener is enabled only when the sensor
        // can report orientation, and it is disabled again on detach.
        takePhotoOrientationListener = ViewOrientationRotator(binding.confirmButton)
        val orientationEventListener = takePhotoOrientationListener.orientationEventListener
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable()
        }

        binding.closeButton.clipToOutline = true

        setupGalleryPreviewView()

        cameraHelper = CameraHelper(context)
        cameraHelper.startOrientationListening()

        // Starts the camera directly or after a permission prompt. initWithoutStart leaves this
        // step to start().
        handlePermissions()

        // Init button clicks
        with(binding.flashButton) {
            setOnClickListener {
                binding.flashButton.cycleFlashMode()
            }
            // This view is passed twice: as the flash selection listener and as the flash
            // availability provider.
            attachCamera(this@BaseCameraView, this@BaseCameraView)
        }

        val activity = ContextColorResolver.findActivity(context)
        val activityBridge = activity as? ActivityBridge?
        activityBridge?.let {
            // Only the second component of permissionAndResult is kept.
            val (_, activityResultsBridge) = it.permissionAndResult()
            this.activityResultsBridge = activityResultsBridge
        }

        // In tablet landscape the whole preview is fitted inside the view instead of using the
        // default scale type.
        if (Device.isInTabletLandscapeMode(binding.root.context)) {
            binding.previewView.scaleType = PreviewView.ScaleType.FIT_CENTER
        }
    }

    /**
     * Same setup as init, but the camera is not started and the tablet landscape scale type is not
     * applied. start() opens the camera later.
     */
    fun initWithoutStart(binding: CameraBinding, subType: String, purpose: String) {
        this.binding = binding
        addView(visualFeedbackCircle)

        // Fetch data
        fetchMaxAttachmentLimit(subType, purpose)

        takePhotoOrientationListener = ViewOrientationRotator(binding.confirmButton)
        val orientationEventListener = takePhotoOrientationListener.orientationEventListener
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable()
        }

        binding.closeButton.clipToOutline = true

        setupGalleryPreviewView()

        cameraHelper = CameraHelper(context)
        cameraHelper.startOrientationListening()

        // Init button clicks
        with(binding.flashButton) {
            setOnClickListener {
                binding.flashButton.cycleFlashMode()
            }
            attachCamera(this@BaseCameraView, this@BaseCameraView)
        }

        val activity = ContextColorResolver.findActivity(context)
        val activityBridge = activity as? ActivityBridge?
        activityBridge?.let {
            val (_, activityResultsBridge) = it.permissionAndResult()
            this.activityResultsBridge = activityResultsBridge
        }
    }

    /**
     * Copies the remaining bytes of the first plane and decodes them as an encoded image. This
     * fits the default in-memory capture output, where a single JPEG plane holds the compressed
     * data.
     */
    private fun imageProxyToBitmap(image: ImageProxy): Bitmap {
        val planeProxy = image.planes[0]
        val buffer = planeProxy.buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * Compute the rotation required for the captured image and hand it to the camera helper.
     */
    private fun setCorrectPhotoInfo(degrees: Int) {
        // The lens direction is stored with the helper before the rotation is computed.
        cameraHelper.setFrontFacing(currentLensPosition == CameraSelector.DEFAULT_FRONT_CAMERA)

        // Each flag is true when its two orientations are equal. The first compares the previous
        // and current capture orientations, the second compares the orientation at the lens switch
        // with the current one.
        val deviceRotationDegreesChanged = lastCaptureOrientation == currentCaptureOrientation
        val deviceOrientationBeforeFlipChanged =
            orientationBeforeLensSwitch == currentCaptureOrientation

        // The combined branch applies only after a lens switch with no orientation update since,
        // and only when one of the two pairs matches. For example, on the back lens with degrees
        // 180 and device 90 it gives (180 - 90) % 360 = 90, so 270 is required. On the front lens
        // with 90 and 90 it gives 180, so 180 is required.
        if (!orientationChanged && (deviceRotationDegreesChanged || deviceOrientationBeforeFlipChanged)) {
            val deviceClockWiseRotationDegree =
                cameraHelper.getClockwiseDeviceDegrees() % 360
            val imageClockWiseRotationDegrees: Int
            // combine device and image rotation depending on the lens in use
            imageClockWiseRotationDegrees = if (currentLensPosition == CameraSelector.DEFAULT_FRONT_CAMERA) {
                (deviceClockWiseRotationDegree + degrees) % 360
            } else {
                (degrees - deviceClockWiseRotationDegree) % 360
            }
            val rotationDegreeNeededToFixCurrentImage = 360 - imageClockWiseRotationDegrees
            cameraHelper.setRequiredRotationDegrees(rotationDegreeNeededToFixCurrentImage)
        } else {
            // Example: degrees 180 requires 180. Degrees -90 gives 360 + 90 = 450, because the
            // value is not reduced modulo 360 here.
            val rotationDegreeNeededToFixCurrentImage = 360 - degrees
            cameraHelper.setRequiredRotationDegrees(rotationDegreeNeededToFixCurrentImage)
        }
    }

    /**
     * Both flash modes are always offered. Whether the camera actually has a flash unit is
     * reported to the listener from bindCameraUseCases.
     */
    override fun autoFlashAvailable(): Boolean {
        return true
    }

    override fun flashAvailable(): Boolean {
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Layout previews in the editor skip binding the service, and on detach they skip the
        // teardown as well.
        if (isInEditMode) return
        // The processing service is bound on every attach. BIND_AUTO_CREATE creates the service if
        // it is not running.
        context.bindService(
            Intent(context, ObmeViaSerialService::class.java),
            serialServiceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isInEditMode) return
        // Reads lateinit fields set by init or initWithoutStart, so one of those must have run
        // before the view is detached.
        cameraHelper.stopOrientationListening()

        val orientationEventListener = takePhotoOrientationListener.orientationEventListener
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.disable()
        }

        // Detach from the service connection before unbinding
        serialServiceConnection.listenerRef.clear()
        serialServiceConnection.connectionDisposable?.dispose()
        // quitSafely still handles messages that are already due before the reply thread ends.
        serialServiceConnection.replyThread.quitSafely()

        // The service is unbound only after the connection has been detached from this view.
        context.unbindService(serialServiceConnection)
        // After disposal the composite cannot be reused, so a later limit lookup from this
        // instance would be disposed at once.
        compositeDisposable.dispose()
    }


    /**
     * Start/stop camera.
     */
    fun start() {
        // Registers the orientation observer again and runs the permission check, which starts the
        // camera when allowed.
        Timber.v("BaseCamera starting")
        startOrientationListening()
        handlePermissions()
    }

    fun stop() {
        // Removes the orientation observer, shuts down the executor and unbinds all use cases. The
        // service stays bound until the view detaches.
        Timber.v("BaseCamera stopping")
        stopOrientationListening()
        stopCamera()
    }

    fun setCameraListener(cameraListener: CameraListener?) {
        Timber.v("setCameraListener() called with: cameraListener = [$cameraListener]")
        this.cameraListener = cameraListener
    }

    fun setCapturedPhotosListener(capturedPhotoListener: CapturedPhotoVariants.Listener?) {
        this.capturedPhotoListener = capturedPhotoListener
    }

    /**
     * Launch image from non-default photo source
     */
    @SuppressLint("CheckResult")
    fun fireGalleryIntent(isMultipleAllowed: Boolean) {
        // The captured-photo listener hears of the start before the picker opens, even when no
        // bridge exists and nothing further happens.
        capturedPhotoListener?.onCaptureStarted()
        val intent: Intent = Intent()
        intent.action = Intent.ACTION_GET_CONTENT
        intent.type = "image/*"
        if (isMultipleAllowed) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        // Leaving for the picker must not lock the app with the biometrics screen on return.
        ActivityLifecycleHandler.skipBiometricsScreen()
        activityResultsBridge?.let { bridge ->
            val activity = bridge.activity
            // Reuse a pending result subject for this request code, otherwise start the activity
            val results: Observable<ActivityResultWrapper> =
                if (!activity.isDestroyed && !activity.isFinishing) {
                    // The request code ties this call to its result subject. While a subject is
                    // pending, later calls only subscribe to it and do not launch a second picker.
                    bridge.subjectsByRequest[GALLERY_RESULT_REQUEST_CODE]
                        ?: BehaviorSubject.create<ActivityResultWrapper>().also { subject ->
                            bridge.subjectsByRequest[GALLERY_RESULT_REQUEST_CODE] = subject
                            activity.startActivityForResult(intent, GALLERY_RESULT_REQUEST_CODE)
                        }
                } else {
                    // A finishing or destroyed activity cannot return a result, so a canceled
                    // result is emitted instead, which reports the pick as cancelled.
                    Observable.just(ActivityResultWrapper(GALLERY_RESULT_REQUEST_CODE, Activity.RESULT_CANCELED, null))
                }
            // Disposing the old subscription first means a repeated call does not handle the same
            // result twice.
            galleryResultDisposable?.dispose()
            galleryResultDisposable = results
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Any code other than RESULT_OK goes to showPreviewWarning.
                        if (it.resultCode == Activity.RESULT_OK) {
                            onActivityResultReceived(it)
                        } else {
                            showPreviewWarning(it)
                        }
                    },
                    {
                        capturedPhotoListener?.onCaptureCancelled()
                        Timber.e(it, "Failed to get external Uri")
                    }
                )
        }
    }

    fun setGalleryPreviewListener(galleryPreviewListener: GalleryPreviewAdapter.GalleryPreviewAdapterListener) {
        this.galleryPreviewListener = galleryPreviewListener
    }

    private fun setupGalleryPreviewView() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.filterList.layoutManager = layoutManager
        galleryPreviewAdapter = GalleryThumbnailAdapter(galleryPreviewListener)
        binding.filterList.adapter = galleryPreviewAdapter
    }

    private fun showPreviewWarning(activityResultWrapper: ActivityResultWrapper) {
        // Every result other than RESULT_OK ends the capture for the listener.
        capturedPhotoListener?.onCaptureCancelled()
        // A plain cancel ends silently. Only other non-OK codes show the warning.
        if (activityResultWrapper.resultCode != Activity.RESULT_CANCELED) {
            Toast.makeText(context, R.string.camera_capture_preview_warning, Toast.LENGTH_LONG)
                .show()
        }
    }

    /** +++++++++++++++++++++++++++++++++++++++++++++ IMAGE PROCESSING ++++++++++++++++++++++++++++++++++++++++++++++++++*/
    /**
     * Receive replies from the serial image processing service.
     */
    override fun onMessageReplyReceived(reply: Message) {
        // Parses the service reply into ImageResults, deletes the source copy and posts the result
        // handling to the main thread. A reply without data is treated as a failed upload.
        Timber.d("Service replied with message=$reply")
        val imageResults: ImageResults?
        val data: Bundle? = reply.data
        imageResults = data?.let {
            // The source, final and thumbnail paths and the source type are required and throw
            // when missing. Both preview paths may be null.
            val sourceFilePath = data.getString("sourceImagePath")!!
            val fullImagePath = data.getString("finalImagePath")!!
            val previewImagePath = data.getString("finalPreviewPath")
            val thumbnailImagePath = data.getString("finalThumbnailPath")!!
            val naturalOrientationPreviewPath = data.getString("naturalOrientationPreviewPath")
            val imageSourceTypeStr = data.getString("imageSourceType")!!
            // valueOf throws IllegalArgumentException for a name that is not a constant of the
            // enum.
            val imageSourceType = ImageSourceType.valueOf(imageSourceTypeStr)

            ImageResults(
                sourceFilePath,
                fullImagePath,
                previewImagePath,
                thumbnailImagePath,
                naturalOrientationPreviewPath,
                imageSourceType
            )
        }
        if (imageResults != null) {

            // Clear the files that are no longer needed now that final is available
            val success = FileUtils.deleteFiles(imageResults.sourceImagePath)
            Timber.v("Deleted source/compressed copies=%s", success)

            // Output final image (arg1: the type of the request answered, 2 final, 3 initial)
            if (reply.arg1 == 2) {
                // post moves the handling to the main thread, because the reply may arrive on the
                // service connection's reply thread.
                post { handleFinalImageManipulationResults(imageResults) }
            } else {
                post { handleInitialImageManipulationResults(imageResults) }
            }
        } else {
            // A reply without data removes the grey placeholder from the photo view.
            post { onImageUploadFailed(this) }
        }

        // The flag is cleared for every reply, including failures, before the posted handlers run.
        this.isCapturing = false
    }

    /**
     * Fire results out on main thread, not from io thread.
     */
    private fun handleInitialImageManipulationResults(imageResults: ImageResults) {
        // For initial results the first argument stays null and the full path goes into the
        // fourth.
        this.capturedPhotoListener?.onInitialCapturedPhoto(
            CapturedPhotoVariants(
                null,
                imageResults.previewImagePath,
                imageResults.thumbnailLocalImagePath,
                imageResults.fullLocalImagePath,
                imageResults.sourceType
            )
        )
    }

    private fun handleFinalImageManipulationResults(imageResults: ImageResults) {
        if (this.capturedPhotoListener != null) {
            // For final results the full path goes into the first argument and the fourth stays
            // null. Nothing is built when no listener is set.
            val photoVariants = CapturedPhotoVariants(
                imageResults.fullLocalImagePath,
                imageResults.previewImagePath,
                imageResults.thumbnailLocalImagePath,
                null,
                imageResults.sourceType
            )
            this.capturedPhotoListener?.onFinalCapturedPhoto(photoVariants)
        }
    }

    /** External image path handling */

    /**
     * Send the image(s) picked from the gallery to the processing service.
     */
    private fun onActivityResultReceived(activityResultWrapper: ActivityResultWrapper) {
        // Multi-select results arrive as clip data and take precedence. Otherwise the single data
        // Uri is used. Each Uri sends its own request and sets the grey placeholder again.
        val clipData = activityResultWrapper.intent?.clipData
        if (clipData == null) {
            val data = activityResultWrapper.intent?.data
            Timber.d("Media path received with value $data")
            if (data != null) {
                Timber.d("Posting uri to service connection...")
                onImageUploadStarted()
                serialServiceConnection.sendRequest(
                    data.toString(),
                    ImageSourceType.Upload,
                    cameraHelper.getOrientationForUpload()
                )
            } else {
                // A result with neither clip data nor data only logs a warning, and the listener
                // receives no cancel.
                Timber.w("No activity result received.")
            }
        } else {
            val itemCount = clipData.itemCount
            for (i in 0 until itemCount) {
                val item = clipData.getItemAt(i)
                // Clip items without a Uri are skipped.
                if (item.uri != null) {
                    Timber.d("Posting uri to service connection...")
                    onImageUploadStarted()
                    serialServiceConnection.sendRequest(
                        item.uri.toString(),
                        ImageSourceType.Upload,
                        cameraHelper.getOrientationForUpload()
                    )
                }
            }
        }
    }

    /**
     * Photos picked from the gallery by the host: each goes to the processing service.
     */
    fun importGalleryPhotos(uris: List<Uri>) = onActivityResultReceived(uris)

    /**
     * A null or empty list sends nothing. Each Uri is sent as an upload with the upload
     * orientation.
     */
    fun onActivityResultReceived(data: List<Uri>?) {
        data?.forEach { imageUri ->
            Timber.d("Posting uri to service connection...")
            onImageUploadStarted()
            serialServiceConnection.sendRequest(
                imageUri.toString(),
                ImageSourceType.Upload,
                cameraHelper.getOrientationForUpload()
            )
        }
    }

    /**
     * Writes the bytes to a new time-named cache file on an io thread. Then, on the main thread,
     * it sends the file Uri with the camera source type and cameraHelper.getOrientation().
     * Failures, including a cache file that cannot be created, are only logged.
     */
    fun handleInitialExternalProcessPhotoManipulation(jpeg: ByteArray) {
        Single.just(jpeg)
            .observeOn(Schedulers.io())
            .map {
                val cacheFolderFile = com.facebook.imagepipeline.nativecode.SharedHelpers.createCacheFile(
                    context,
                    1,
                    "/base_camera/",
                    "new_photo_capture_${AppDate().time}.png"
                )
                    ?: throw RuntimeException("Could not create cache file for jpeg write")

                // The sink is closed in finally, so the file handle is released even when the
                // write fails.
                val bufferedSink = cacheFolderFile.sink().buffer()
                try {
                    bufferedSink
                        .write(jpeg)
                        .flush()
                } finally {
                    bufferedSink.close()
                }
                cacheFolderFile
            }.map {
                Uri.fromFile(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.v("Image file written and ready to process = $it")
                    serialServiceConnection.sendRequest(
                        it.toString(),
                        ImageSourceType.Camera,
                        cameraHelper.getOrientation()
                    )
                },
                {
                    Timber.e(it, "Failed to write jpeg and start photo processing")
                }
            )
    }

    @SuppressLint("CheckResult")
    fun handleFinalExternalProcessPhotoManipulation(rawImagePath: String) {
        Single.just(rawImagePath)
            .observeOn(Schedulers.io())
            .map {
                val cacheFolderFile = File(rawImagePath)
                if (!cacheFolderFile.exists()) {
                    throw RuntimeException("Could not find file for final image conversion")
                }
                cacheFolderFile
            }.map {
                Uri.fromFile(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.v("Image file written and ready to process = $it")
                    val filePath = it.toString()
                    val orientationForUpload = cameraHelper.getOrientationForUpload()
                    // Queue a final-processing request (message type 2) with the service
                    val params = LinkedHashSet<Pair<String, String>>()
                    // LinkedHashSet keeps these pairs in the order they are added.
                    params.add(Pair("filePath", filePath))
                    params.add(Pair("imageSourceType", ImageSourceType.Camera.name))
                    // Orientation parameters are added only when the helper has them, so the
                    // message may carry just the path and the source type.
                    if (orientationForUpload != null) {
                        params.add(Pair("imageOrientationParams", orientationForUpload.toJson()))
                    }
                    val message = ImageUtils.combineMessages(2, params, serialServiceConnection.replyMessenger)
                    serialServiceConnection.responseSubject.onNext(message)
                },
                {
                    Timber.e(it, "Failed to write jpeg and start photo processing")
                }
            )
    }

    /**
     * Resolves colorDividerBold from the photo view's theme and sets it as a solid background that
     * serves as a placeholder while processing runs.
     */
    private fun onImageUploadStarted() {
        val typedValue = TypedValue()
        binding.photoView.context.theme.resolveAttribute(
            R.attr.colorDividerBold,
            typedValue,
            true
        )
        val colorInt = typedValue.data
        val greyBlock = ColorDrawable(colorInt)
        binding.photoView.background = greyBlock
    }

    /**
     * Only the error path clears the placeholder. A call with the default false leaves the
     * background unchanged.
     */
    private fun onImageUploadCompleted(fromError: Boolean = false) {
        if (fromError) {
            binding.photoView.background = null
        }
    }

    /** Camera permission */

    fun handlePermissions() {
        val activity = ContextColorResolver.findActivity(context)
        // A PermissionsActivity host is asked for the permission when it is missing, and its
        // answer goes to handlePermissionResult. Any other host only starts the camera when CAMERA
        // is already granted and never asks.
        if (activity is AndroidPermissions.PermissionsActivity) {
            if (activity.hasCameraPermission()) {
                startCamera()
            } else {
                activity.requestCameraPermission { requestCode, granted ->
                    handlePermissionResult(this, requestCode, granted)
                }
            }
        } else {
            when {
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED -> {
                    startCamera()
                }
                else -> {
                }
            }
        }
    }

    fun hasCameraPermissions(): Boolean {
        val activity = ContextColorResolver.findActivity(context)
        // A PermissionsActivity host is asked directly. Any other host falls back to the granted
        // CAMERA permission.
        return (activity as? AndroidPermissions.PermissionsActivity)
            ?.hasCameraPermission()
            ?: (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED)
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        // Each call creates a new executor and requests the provider. The listener is posted to
        // the main thread, so when this runs there the capture use case below is built before
        // bindCameraUseCases reads it.
        cameraExecutor = Executors.newSingleThreadExecutor()
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener(
            { onCameraProviderReady(this, cameraProviderFuture) },
            ContextCompat.getMainExecutor(context)
        )

        imageCapture = ImageCapture.Builder()
            .setFlashMode(imageCapture?.flashMode ?: ImageCapture.FLASH_MODE_AUTO)
            .setTargetRotation(Surface.ROTATION_0)
            .build()
    }

    /**
     * Binds the preview and the capture use case once the camera provider is ready, with pinch to
     * zoom and tap to focus on the preview.
     */
    private fun bindCameraUseCases(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>) {
        // The listener runs only after the future has completed, so get() returns without
        // blocking.
        cameraProvider = cameraProviderFuture.get()

        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.previewView.surfaceProvider)
        // currentLensPosition is read at bind time, so the lens set in setCameraFacing after
        // startCamera has returned is the one used.
        val cameraSelector = currentLensPosition

        try {
            // Unbinding first keeps a restart or a lens switch from leaving earlier use cases
            // bound.
            cameraProvider.unbindAll()
            val camera = cameraProvider.bindToLifecycle(
                findViewTreeLifecycleOwner()!!, cameraSelector, preview, imageCapture
            )
            cameraInfo = camera.cameraInfo
            cameraControl = camera.cameraControl
            activateFlashSupport(cameraInfo.hasFlashUnit())
            // Pinch to zoom
            val listenerZoom = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // The new ratio is the current ratio scaled by the pinch, for example 2.0
                // × 1.1 = 2.2. If no zoom state has been emitted yet, the ratio starts
                // from 1.
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val x: Float =
                        cameraInfo.zoomState.value?.zoomRatio ?: 1.0F
                    cameraControl.setZoomRatio(
                        x * detector.scaleFactor
                    )
                    return true
                }
            }
            // One detector serves the whole touch stream, so a pinch zooms while tapping focuses.
            val scaleGestureDetector = ScaleGestureDetector(context, listenerZoom)
            // Tap to focus, with a visual feedback circle at the touch point
            binding.previewView.setOnTouchListener { v, event ->
                onPreviewTouchForFocus(scaleGestureDetector, this, v, event)
            }
        } catch (exec: Exception) {
            // Any binding failure leaves the zoom, focus and camera fields from the previous
            // binding or unset.
            Timber.e(exec, "CameraX. Use case binding failed.")
        }
    }

    private fun stopCamera() {
        try {
            cameraExecutor?.shutdownNow()
            // The provider exists only once a bind has run, so stopping before any start skips the
            // unbind.
            if (this::cameraProvider.isInitialized) {
                cameraProvider.unbindAll()
            }
        } catch (ex: IllegalStateException) {
            Timber.e(ex, "Trying to stop camera that hasn't been started")
        }
    }

    override fun orientationUpdate(degrees: Int, directionIsForward: Boolean) {
        // Any orientation event returns setCorrectPhotoInfo to its simple branch until the next
        // lens switch.
        this.orientationChanged = true
    }

    private fun startOrientationListening() {
        // The observer is obtained through the application context. start registers this view with
        // it and stop removes it.
        OrientationObserver.getInstance(context.applicationContext).addListener(this, false)
    }

    private fun stopOrientationListening() {
        OrientationObserver.getInstance(context.applicationContext).removeListener(this)
    }

    /**
     * Set camera to either use front or back facing
     */
    private fun setCameraFacing(useFrontCamera: Boolean) {
        // The flag is cleared and the orientation saved before restarting, so the next capture can
        // compare against them. The lens field is updated after startCamera, which still takes
        // effect because binding runs later on the main thread.
        orientationChanged = false
        orientationBeforeLensSwitch = cameraHelper.getCurrentDeviceOrientation()
        cameraHelper.setFrontFacing(useFrontCamera)
        startCamera()

        currentLensPosition = if (useFrontCamera) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
    }

    fun getMaxAttachments(): Int {
        return maxAttachments
    }

    /**
     * processCapture overwrites this value again whenever the settings model exists.
     */
    fun setMaxAttachments(maxAttachments: Int) {
        this.maxAttachments = maxAttachments
    }

    companion object {
        // The targets of BaseCameraViewRunnable (0 final, else initial image results, posted to
        // the main thread) and BaseCameraViewClickListener (the flash button of init (0) and
        // initWithoutStart).
        @JvmStatic
        fun onFinalImageResult(view: BaseCameraView, imageResults: ImageResults) {
            view.handleFinalImageManipulationResults(imageResults)
        }

        @JvmStatic
        fun onInitialImageResult(view: BaseCameraView, imageResults: ImageResults) {
            view.handleInitialImageManipulationResults(imageResults)
        }

        @JvmStatic
        fun onInitButtonClick(binding: CameraBinding, view: View) {
            binding.flashButton.cycleFlashMode()
        }

        @JvmStatic
        fun onControlButtonClick(binding: CameraBinding, view: View) {
            binding.flashButton.cycleFlashMode()
        }

        /**
         * The camera provider listener of [view]: runs once [future] holds the provider.
         */
        @JvmStatic
        fun onCameraProviderReady(view: BaseCameraView, future: ListenableFuture<*>) {
            // The unchecked cast relies on the future holding a ProcessCameraProvider, as the one
            // passed from startCamera does.
            @Suppress("UNCHECKED_CAST")
            view.bindCameraUseCases(future as ListenableFuture<ProcessCameraProvider>)
        }

        /**
         * The answer to the camera permission request: the camera starts when granted, else a
         * short warning is shown. requestCode is not read.
         */
        @JvmStatic
        fun handlePermissionResult(view: BaseCameraView, requestCode: String?, granted: Boolean) {
            if (granted) {
                // Restarts the whole startCamera sequence, including a new executor and capture
                // use case.
                view.startCamera()
            } else {
                Toast.makeText(view.context, R.string.camera_capture_permission_warning, Toast.LENGTH_SHORT)
                    .show()
            }
        }

        /** A failed upload reply: the grey placeholder of the photo view is removed. */
        @JvmStatic
        fun onImageUploadFailed(view: BaseCameraView) {
            view.onImageUploadCompleted(true)
        }

        /**
         * Reads the attachment limit for [subType] and [purpose] from the global attachment
         * settings. If the settings model is absent, the current limit (10 by default) is kept.
         * The limit in force is emitted.
         */
        @JvmStatic
        fun processCapture(view: BaseCameraView, subType: String?, purpose: String?, emitter: SingleEmitter<Any>) {
            // A model of another type makes the cast throw, and fetchMaxAttachmentLimit logs that
            // error. Null subType or purpose values are looked up as empty strings.
            val settings =
                ModelProvider.modelForId("sp-global-attachment-allow") as SPAttachmentSettings?
            if (settings != null) {
                view.maxAttachments = settings.getMaxAttachments(subType.orEmpty(), purpose.orEmpty())
            }
            // The limit is emitted as Any. The subscriber ignores the value and reads the field
            // instead.
            emitter.onSuccess(view.maxAttachments)
        }

        /**
         * The preview's touch listener: pinch to zoom, and tap to focus with a visual feedback
         * circle at the touch point.
         */
        @JvmStatic
        fun onPreviewTouchForFocus(scaleGestureDetector: ScaleGestureDetector, view: BaseCameraView, v: View?, event: MotionEvent): Boolean {
            v?.performClick()
            // The scale detector sees every event, so pinch movements zoom before the tap check
            // below.
            scaleGestureDetector.onTouchEvent(event)
            // Every ACTION_UP counts as a tap, including the last finger lifted after a pinch, so
            // focus also moves there.
            if (event.action == MotionEvent.ACTION_UP) {
                // Offsets by half the circle's size to center it on the touch. For example, width
                // 100 and x 300 give translationX 250.
                view.visualFeedbackCircle.translationX =
                    event.x - (view.visualFeedbackCircle.width / 2)
                view.visualFeedbackCircle.translationY =
                    event.y - (view.visualFeedbackCircle.height / 2)

                // Cancelling before starting restarts the animation from the beginning when taps
                // come quickly.
                view.visualFeedbackCircle.animatorSet.cancel()
                view.visualFeedbackCircle.animatorSet.start()

                val x = event.x
                val y = event.y
                // The preview's factory turns view coordinates into a metering point, and the
                // action focuses and meters there with its default settings.
                val meteringPoint = view.binding.previewView.meteringPointFactory
                    .createPoint(
                        x, y
                    )
                val meteringAction = FocusMeteringAction.Builder(
                    meteringPoint
                )
                    .build()
                view.cameraControl.startFocusAndMetering(meteringAction)
            }
            // Returning true consumes every preview touch.
            return true
        }
    }

    /**
     * Chooses the thumbnail to select after a deletion from a list that still has
     * mediaDataListSize items. Size 1 gives NO_POSITION. Size 5 with deleted position 4 gives 3.
     * Size 5 with deleted position 2 keeps 2.
     */
    fun getPositionToSelect(
        deletedPosition: Int,
        mediaDataListSize: Int
    ): Int {
        val lastIndex = mediaDataListSize - 1
        return if (lastIndex == 0) {
            RecyclerView.NO_POSITION
        } else if (deletedPosition == lastIndex) {
            mediaDataListSize - 2
        } else {
            deletedPosition
        }
    }
}
