/*
 * Runs a camera-and-gallery screen that collects photo attachments for a task completion, a
 * package edit, a task handoff or an asset, shows them in a gallery strip, and reports the result
 * to whichever host opened it. A captured or imported photo first arrives as a pending attachment
 * through onInitialCapturedPhoto and is appended to mediaDataList. The tick action or an edit
 * result queues pending photos in photosToFinalize and sends each one for final processing. Each
 * onFinalCapturedPhoto callback takes the head of that queue and then routes by
 * captureDestination. A CameraStateMachine switches the camera, preview, timer and processing
 * layouts, and most click handlers do nothing while it is in CameraProcessingState. The current
 * selection, the destination and the queue are shared mutable state that these callbacks read and
 * change in turn.
 */
package com.obmevia.sightplanmobile.feature.assignment.completion.photo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.Navigation
import app.attachment.createImageAttachmentFactory
import app.camera.CameraProcessingState
import app.camera.CameraState
import app.camera.CameraStateMachine
import app.camera.CameraDefaultState
import app.camera.PreviewState
import app.camera.PreviewStateData
import app.navigation2.CaptureNavigationOrigin
import com.facebook.imageutils.UiHelpers
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.model.CapturedPhotoVariants
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPPackage
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionAttachmentMediaDataBuilder
import com.obmevia.sightplanlib.model.task.MediaEditEvent
import com.obmevia.sightplanlib.model.task.MediaEditTracker
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.PhotosJSONConverter
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.CreateAssetActivity
import com.obmevia.sightplanmobile.assets.creation.photo_scan.PhotoProcessingFinalizedListener
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.PhotoEditResult
import com.obmevia.sightplanmobile.interfaces.OnBackPressedEmitter
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener
import com.obmevia.sightplanmobile.packages.edit_package.EditPackageActivity
import com.obmevia.sightplanmobile.packages.receive_package.CreateEditPackageViewModelSource
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.CameraListener
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.galleryPreview.GalleryPreviewAdapter
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.state.camera.CameraStateController
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.types.CameraTypeAdapter
import com.obmevia.sightplanmobile.tasks.creation.mediaCapture.PhotoEditActivity
import completionphoto.PhotoFragmentArgs
import app.database2.DatabaseManager
import app.databinding.CameraBinding as CameraViewBinding
import app.databinding.ConstraintBaseBinding
import app.taskedit.CompletableEditFragment
import app.remotefetch.ImageRequestBuilder
import app.imageprocessing.ImageSource2
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import app.map.LocationTracker
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Implements the camera, captured-photo, gallery-preview, state-controller, camera-type and
 * back-press listener interfaces, so the camera view, the state machine and the host activity all
 * call back into this one object.
 */
class TaskCompletionPhotoFragment : CompletableEditFragment(), OnBackPressedListener,
    CapturedPhotoVariants.Listener, CameraListener,
    GalleryPreviewAdapter.GalleryPreviewAdapterListener, CameraStateController.CameraStateListener, CameraTypeAdapter.CameraTypeAdapterListener {
    /**
     * Assigned in onCreateView from fragmentBinding.cameraContainer. It is lateinit, so reading it
     * before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var cameraViewBinding: CameraViewBinding
    private lateinit var fragmentBinding: ConstraintBaseBinding
    /**
     * Created at the end of onCreateView. It is started and stopped only outside asset mode and is
     * asked for a position only for photos whose source is the camera.
     */
    private lateinit var locationRetriever: LocationTracker
    /**
     * Its limit is read from the camera view at registration time, and the picked URIs go straight
     * to importGalleryPhotos.
     */
    private lateinit var multiPickLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    /**
     * Launched by modeButton. A null result, such as when the picker is dismissed, imports
     * nothing.
     */
    private lateinit var pickVisualMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    /**
     * Holds the media-data load and the edited-photo subscription, and is disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * A queue that is matched by position. Each onFinalCapturedPhoto removes index 0, so photos
     * must be added in the same order their final processing is requested. applyEditedBitmap puts
     * the edited photo at the front.
     */
    val photosToFinalize = ArrayList<AttachmentMediaData>()
    /**
     * URIs returned by the photo editor. They are deleted after each final capture and in
     * onDestroy, and a URI whose delete throws SecurityException stays in the list for the next
     * attempt.
     */
    private val tempPhotoUris: ArrayList<Uri> = ArrayList()
    /**
     * Read by onFinalCapturedPhoto to pick what happens after processing. It is set by the
     * buttons, the tick action and the edit result.
     */
    var captureDestination: CaptureNavigationOrigin = CaptureNavigationOrigin.CAPTURE
    /**
     * The tick item. It stays null in asset mode because the menu is never inflated there.
     */
    private var captureMenuItem: MenuItem? = null
    var containerView: ViewGroup? = null
    /**
     * The photo being previewed or last added. Editing, the task handoff and the package save all
     * act on it.
     */
    private var currentMediaData: AttachmentMediaData? = null
    /**
     * When non-empty, the remote attachment with this id is converted to pending photos and shown
     * when the view is created.
     */
    private var editPhotoAttachmentId: String? = null
    /**
     * Records add events keyed by attachment uuid. hasChanges() gates the tick item and the
     * discard dialog in edit mode, and the map is restored from saved state or arguments.
     */
    var editTracker: MediaEditTracker = MediaEditTracker()
    private var inEditMode: Boolean = false
    private var isAssetMode: Boolean = false
    private var isEditingPackage: Boolean = false
    private var isFromPackageCreate: Boolean = false
    private var isFromTask: Boolean = false
    /**
     * Renames the JVM setter so it does not clash with the explicit setMediaDataList(ArrayList)
     * below, which would otherwise share the same JVM signature.
     */
    @set:JvmName("assignMediaDataList")
    var mediaDataList: ArrayList<AttachmentMediaData> = ArrayList()
    var photoCounter: Int = 0
    /**
     * Created in onCreateView after the click listeners are attached. Those listeners read
     * currentState only when clicked, so they need it to be assigned by then.
     */
    lateinit var cameraStateController: CameraStateMachine
    /**
     * Request code 0 matches launchPhotoEditor. On cancel the current photo is shown again, which
     * moves the camera out of CameraDefaultState.
     */
    @SuppressLint("MissingPermission")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Applies to any cancelled result, not only request code 0, and puts the current photo
        // back in preview.
        if (resultCode == Activity.RESULT_CANCELED) {
            currentMediaData?.let {
                showPhotoForDisplay(it.photoForDisplay)
            }
        }
        // Only request code 0, the code used by launchPhotoEditor, with RESULT_OK is handled. The
        // URI is recorded before decoding so it is deleted later even if reading fails.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            intent?.run {
                getParcelableExtra<PhotoEditResult>("photoEditIntentData")?.resultUri?.let { uri ->
                    tempPhotoUris.add(uri)
                    try {
                        // With PREVIEW as destination, the final callback refreshes the gallery
                        // and shows the current photo again instead of returning to the camera.
                        applyEditedBitmap(
                            CaptureNavigationOrigin.PREVIEW,
                            MediaStore.Images.Media.getBitmap(context?.contentResolver, uri)
                        )
                    } catch (ioException: IOException) {
                        // The edited photo could not be read; the current photo is shown again.
                        Timber.e(ioException, "Edited photo could not be read")
                        currentMediaData?.let {
                            showPhotoForDisplay(it.photoForDisplay)
                        }
                    }
                }
            }
        }
    }

    /**
     * Always consumes the event. handleBackPress decides between the discard dialog and leaving.
     */
    override fun onBackPressed(): Boolean {
        handleBackPress()
        return true
    }

    /**
     * Both capture-start callbacks move the state machine to videoState.
     */
    override fun onCameraCaptureStarted() {
        cameraStateController.transitionTo(cameraStateController.videoState)
    }

    override fun onCameraClosed() {}

    override fun onCameraOpened() {}

    /**
     * A cancelled capture returns to the live camera.
     */
    override fun onCaptureCancelled() {
        showCaptureState()
    }

    /**
     * A failed capture or processing is logged and the camera is shown again.
     */
    override fun onError() {
        Timber.e("Photo capture failed")
        showCaptureState()
    }

    override fun onCaptureStarted() {
        cameraStateController.transitionTo(cameraStateController.videoState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        lockOrientation()
        super.onCreate(savedInstanceState)
    }

    /**
     * No menu is inflated in asset mode, which leaves captureMenuItem null there.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (!isAssetMode) {
            inflater.inflate(R.menu.menu_long_form_add, menu)
            val itemMenuTick = menu.findItem(R.id.menu_tick)
            // Because && binds tighter than ||, the tick is visible in three cases: edit mode with
            // tracked changes, new mode with at least one photo, or edit mode for a rating photo.
            // For example, in new mode with an empty list it is hidden until
            // onInitialCapturedPhoto shows it.
            itemMenuTick.isVisible =
                inEditMode && editTracker.hasChanges() || !inEditMode && mediaDataList.isNotEmpty() || (inEditMode && wrappedArguments().getBoolean(
                    "IS_RATING_PHOTO",
                    false
                ))
            captureMenuItem = itemMenuTick

            super.onCreateOptionsMenu(menu, inflater)
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun onCreateView(
        inflater: LayoutInflater, containerView: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ObmeViaMobileApp.instance

        AppAccess.getDataStorageComponent(AppAccess.getAppContext())

        // Reads the three mode flags before anything else uses them. Missing keys read as false or
        // null.
        arguments?.run {
            isEditingPackage =
                getBoolean("is_edit_package_bundle_key")
            isAssetMode =
                getBoolean("assetMode", false)
            editPhotoAttachmentId =
                getString("edit_photo_attachment_id_key")
        }

        // A missing task id marks an ad-hoc flow, the only case in which the navigation arguments
        // for task and package-create origin are read.
        val isAdhoc =
            arguments?.getString("TASK_ID_KEY") == null

        if (isAdhoc) {
            arguments?.let {
                if (!it.getBoolean("assetMode") && !isEditingPackage) {
                    // PhotoFragmentArgs.fromBundle can throw when the bundle lacks its arguments.
                    // Any exception leaves isFromTask and isFromPackageCreate false.
                    try {
                        arguments?.apply {
                            isFromTask = PhotoFragmentArgs.fromBundle(this).fromTask
                            isFromPackageCreate = PhotoFragmentArgs.fromBundle(this).fromPackageCreate
                        }

                    } catch (exception: Exception) {
                        Timber.e("Fragment was not opened from Packages")
                    }
                }
            }
        }

        this.containerView = containerView
        fragmentBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.constraint_base,
            containerView,
            false
        )

        cameraViewBinding = fragmentBinding.cameraContainer

        // Both launchers are registered here, before the fragment starts, as the Activity Result
        // API requires.
        multiPickLauncher =
            registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(
                cameraViewBinding.cameraView.getMaxAttachments()
            )) { uris ->
                cameraViewBinding.cameraView.importGalleryPhotos(uris)
            }

        pickVisualMediaLauncher =
            registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                uri?.let {
                    cameraViewBinding.cameraView.importGalleryPhotos(listOf(it))
                }
            }

        // In asset mode the toolbar is hidden and the host activity supplies the actions.
        if (isAssetMode) {
            fragmentBinding.footerPart.toolbar.visibility = View.GONE
        } else {
            (activity as AppCompatActivity).apply {
                setSupportActionBar(fragmentBinding.footerPart.toolbar)
                setHasOptionsMenu(true)
                // The tint comes from colorControlNormal resolved in the toolbar theme overlay, so
                // the icon matches the toolbar controls.
                val closeDrawable: Drawable? = ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_close_24px)
                closeDrawable?.setTint(
                    TypedValue().also {
                        ContextThemeWrapper(requireContext(), R.style.Widget_App_Toolbar).theme.resolveAttribute(
                            R.attr.colorControlNormal,
                            it,
                            true
                        )
                    }.data)
                supportActionBar?.setHomeAsUpIndicator(closeDrawable)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)

                val checkDrawable: Drawable? = ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_check_24px)
                checkDrawable?.setTint(
                    TypedValue().also {
                        ContextThemeWrapper(requireContext(), R.style.Widget_App_Toolbar).theme.resolveAttribute(
                            R.attr.colorControlNormal,
                            it,
                            true
                        )
                    }.data)
                // This second call replaces the close icon set above, so the navigation icon ends
                // up as the tinted check.
                supportActionBar?.setHomeAsUpIndicator(checkDrawable)
            }
        }

        if (! isAssetMode) {
            // With the title view gone outside asset mode, its click handler, which opens the
            // editor, can only fire in asset mode.
            cameraViewBinding.titleView.visibility = View.GONE
        }
        cameraViewBinding.cameraView.setCapturedPhotosListener(this)
        cameraViewBinding.cameraView.setGalleryPreviewListener(this)
        // Registers this fragment for captured photos and gallery taps before the camera view is
        // initialised.
        cameraViewBinding.cameraView.init(cameraViewBinding, "completion", "completion")

        if (isEditingPackage || isFromTask) {
            // Task handoff and package edit accept a single photo, and onInitialCapturedPhoto
            // rejects any photo beyond the limit.
            cameraViewBinding.cameraView.setMaxAttachments(1)
        }

        cameraViewBinding.confirmButton.setOnClickListener {
            // Each handler below is ignored while the state machine is in CameraProcessingState,
            // so a new action cannot start during processing.
            if (cameraStateController.currentState !is CameraProcessingState) {
                cameraViewBinding.cameraView.storePhotoAndReset()
            }
        }

        cameraViewBinding.titleView.setOnClickListener {
            if (cameraStateController.currentState !is CameraProcessingState) {
                captureDestination = CaptureNavigationOrigin.CAPTURE
                // Requires currentMediaData to be non-null and to hold pending photos. Otherwise
                // the cast throws.
                launchPhotoEditor(currentMediaData?.
                photo as PendingAttachmentPhotos)
            }
        }

        cameraViewBinding.modeButton.setOnClickListener {
            if (cameraStateController.currentState !is CameraProcessingState) {
                // ASSETS makes the final callback tell the host PhotoProcessingFinalizedListener,
                // with false, once the queue is empty.
                captureDestination = CaptureNavigationOrigin.ASSETS
                pickVisualMediaLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        }

        cameraViewBinding.captureButton.setOnClickListener {
            if (cameraStateController.currentState !is CameraProcessingState) {
                // The capture is driven by the current state. CAPTURE then sends the camera back
                // to capture mode after processing.
                cameraViewBinding.cameraView.capture(cameraStateController.currentState)
                captureDestination = CaptureNavigationOrigin.CAPTURE
            }
        }

        cameraViewBinding.closeButton.setOnClickListener {
            if (cameraStateController.currentState !is CameraProcessingState) {
                exitCompletionFlow()
            }
        }

        cameraViewBinding.shutterButton.setOnClickListener {
            val currentState = cameraStateController.currentState

            // The shutter acts only while a photo is previewed, returning to the live camera.
            if (currentState is PreviewState) {
                showCaptureState()
            }
        }

        // The toolbar navigation icon behaves like the system back press.
        fragmentBinding.footerPart.toolbar.setNavigationOnClickListener {
            if (cameraStateController.currentState !is CameraProcessingState) {
                captureDestination = CaptureNavigationOrigin.CAPTURE
                handleBackPress()
            }
        }

        // Initialize the camera state machine
        cameraStateController = CameraStateMachine(cameraViewBinding, this)

        inEditMode = wrappedArguments().getBoolean("IS_IN_EDIT_MODE_KEY", false)
        // A list saved in instance state takes priority. The argument list is consulted only in
        // the edit-mode branch below.
        mediaDataList = savedInstanceState?.getParcelableArrayList(
            "ATTACHMENT_MEDIA_DATA_LIST_KEY"
        ) ?: ArrayList()

        // The edit map from saved state is preferred over the one in arguments. If neither is
        // present a fresh tracker starts empty.
        val persistedEditMap = savedInstanceState?.getSerializable(EDIT_TRACKER_MAP_KEY) as? HashMap<*, *>
            ?: wrappedArguments().getSerializable(EDIT_TRACKER_MAP_KEY) as? HashMap<*, *>

        editTracker = if (persistedEditMap == null) {
            MediaEditTracker()
        } else {
            MediaEditTracker(persistedEditMap as HashMap<String, MediaEditEvent>)
        }

        (activity as? OnBackPressedEmitter)?.run {
            addOnBackPressedListener(this@TaskCompletionPhotoFragment)
        }

        // The idle state is shown while the photo list is loaded by one of the branches below.
        cameraStateController.transitionTo(cameraStateController.idleState)

        // Asset mode fills the list from the shared asset. Each non-null emission appends the
        // asset's photo attachments that have a classId, looked up in the database.
        if (isAssetMode) {
            (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.assetLiveData.observe(
             viewLifecycleOwner, { asset ->
                    if (asset == null) {
                        cameraViewBinding.cameraView.setInitialGalleryPreviewViewData(
                            mediaDataList
                        )
                        showCaptureState()
                    } else {
                        var hasPhotos = false
                        for (attachId in asset.getPhotoAttachmentIds()) {
                            val photoAttachment =
                                DatabaseManager.getInstance().getPhotoAttachmentById(attachId)
                            photoAttachment?.classId?.run {
                                mediaDataList.add(
                                    AttachmentMediaData(
                                        AttachmentMediaData.makeAttachmentUuidFromClassId(this),
                                        photoAttachment.headPhoto
                                    )
                                )
                                hasPhotos = true
                            }
                        }

                        if (hasPhotos) {
                            loadGalleryPreview()
                        } else {
                            cameraViewBinding.cameraView.setInitialGalleryPreviewViewData(
                                mediaDataList
                            )
                            showCaptureState()
                        }
                    }
                }
            )
        } else if (mediaDataList.isNotEmpty()) {
            loadGalleryPreview()
        } else if (inEditMode) {
            // This list is the one stored by setMediaDataList. When it is absent, the photos are
            // built from the task's progress item.
            wrappedArguments().getParcelableArrayList<AttachmentMediaData>(
                "ATTACHMENT_MEDIA_DATA_LIST_KEY"
            )?.run {
                mediaDataList = this

                if (isEmpty()) {
                    cameraViewBinding.cameraView.setInitialGalleryPreviewViewData(
                        mediaDataList
                    )
                    showCaptureState()
                } else {
                    loadGalleryPreview()
                }
            } ?: run {
                // Any model that is not an SPProgressItem makes the builder receive null.
                val model = ModelProvider.modelForId(arguments?.getString("TASK_ID_KEY"))

                var progressItem: SPProgressItem? = null

                if (model is SPProgressItem) {
                    progressItem = model
                }

                // Built on the IO scheduler and applied on the main thread. An error is only
                // logged, and the screen stays in the idle state.
                disposables.add(CompletionAttachmentMediaDataBuilder()
                    .attachmentMediaDataForPhoto(progressItem)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ attachmentMediaData ->
                        mediaDataList = ArrayList(attachmentMediaData)
                        if (mediaDataList.isEmpty()) {
                            cameraViewBinding.cameraView.setInitialGalleryPreviewViewData(
                                mediaDataList
                            )
                            showCaptureState()
                        } else {
                            loadGalleryPreview()
                        }
                    }, { throwable ->
                        Timber.e(throwable)
                    })
                )

            }
        } else {
            cameraViewBinding.cameraView.setInitialGalleryPreviewViewData(mediaDataList)
            showCaptureState()
        }

        // These run after the list is loaded and replace the preview with the package's current
        // photo or the photo being edited.
        if (isFromPackageCreate) {
            (requireActivity() as CreateEditPackageViewModelSource).sharedViewModel.currentPackageState().mediaData?.apply {
                currentMediaData = this
                showPhotoForDisplay(photoForDisplay)
            }
        } else if (!editPhotoAttachmentId.isNullOrEmpty()) {
            // The non-empty check above guarantees a non-null id.
            val photos = RemoteAttachmentPhotos(editPhotoAttachmentId!!)
            val pendingPhotos = photos.toPendingPhotos()
            currentMediaData = AttachmentMediaData(DatabaseManager.getInstance().generateUUID(), pendingPhotos)
            showPhotoForDisplay(currentMediaData!!.photoForDisplay)
        }

        // The host activity must implement PermissionsActivity, or this cast throws
        // ClassCastException.
        locationRetriever = LocationTracker(requireActivity() as AndroidPermissions.PermissionsActivity)

        return fragmentBinding.root
    }

    override fun onDestroy() {
        (activity as? OnBackPressedEmitter)?.run {
            removeOnBackPressedListener(this@TaskCompletionPhotoFragment)
        }

        // Disposing stops any pending media-data load or edit subscription from touching the
        // destroyed view.
        disposables.dispose()

        try {
            deleteTempPhotoUris()
        } catch (e: Exception) {
            Timber.e(e, "Flir camera handler failed to destroy camera")
        }

        super.onDestroy()
    }

    /**
     * For example, a tick with two pending photos queues [A, B] with
     * CAPTURE_FOR_MULTI_PHOTO_PROCESSING. The first callback finalizes A and leaves [B], so
     * nothing is reported. The second finalizes B and empties the queue, so taskEditComplete
     * fires.
     */
    override fun onFinalCapturedPhoto(photo: CapturedPhotoVariants) {
        if (!photosToFinalize.isNullOrEmpty()) {
            // The variants are applied to the head of the queue, the photo whose processing was
            // requested first.
            photosToFinalize.removeAt(0).finalizePhoto(photo)
        }

        deleteTempPhotoUris()

        // Routing by destination happens only while in CameraProcessingState. From PreviewState
        // the camera just reopens.
        if (cameraStateController.currentState is PreviewState) {
            showCaptureState()
        } else if (cameraStateController.currentState is CameraProcessingState) {
            when (captureDestination) {
                CaptureNavigationOrigin.CAPTURE -> showCaptureState()

                CaptureNavigationOrigin.PREVIEW -> {
                    refreshGalleryPreview()

                    currentMediaData?.let {
                        showPhotoForDisplay(it.photoForDisplay)
                    }
                }

                CaptureNavigationOrigin.COMPLETION -> {
                    // Task handoff passes the current photo to the shared package view model and
                    // leaves the screen.
                    if (isFromTask) {
                        currentMediaData?.let {
                            (requireActivity() as CreateEditPackageViewModelSource).sharedViewModel.updateMediaData(
                                it
                            )
                            exitCompletionFlow()
                        }
                    } else if (isEditingPackage) {
                        currentMediaData?.let {
                            val editPackageActivity = requireActivity() as EditPackageActivity
                            val packageModel =
                                ModelProvider.modelForId(editPackageActivity.args.packageId) as SPPackage?
                            if (packageModel != null) {
                                // The package photos are saved inside one database transaction,
                                // and its result is posted to packageUpdateResult for the host to
                                // observe.
                                val viewModel = editPackageActivity.viewModel
                                val imageAttachmentFactory = createImageAttachmentFactory(it)
                                // The current ids are set aside while the package's photo list is rebuilt
                                val photoAttachmentIds = packageModel.photoAttachmentIds
                                // photoAttachmentIds is the package's own list, so its ids are
                                // copied out before it is cleared and passed to the save as the
                                // previous set.
                                val previousPhotoAttachmentIds = ArrayList<String>()
                                previousPhotoAttachmentIds.addAll(photoAttachmentIds)
                                photoAttachmentIds.clear()
                                viewModel.packageUpdateResult.value =
                                    DatabaseManager.getInstance().runInTransaction {
                                        viewModel.savePackagePhotos(
                                            packageModel,
                                            imageAttachmentFactory,
                                            photoAttachmentIds,
                                            previousPhotoAttachmentIds
                                        )
                                    }
                            }
                        }
                    } else {
                        taskEditCompleteListener?.taskEditComplete(this)
                    }
                }

                // Completion is reported only after the last queued photo has been finalized.
                CaptureNavigationOrigin.CAPTURE_FOR_MULTI_PHOTO_PROCESSING ->
                    if (photosToFinalize.isNullOrEmpty()) {
                        taskEditCompleteListener?.taskEditComplete(this)
                    }

                // Both asset destinations notify the host only when the queue is empty, with the
                // flag telling description-origin imports apart.
                CaptureNavigationOrigin.ASSETS -> {
                    if (photosToFinalize.isNullOrEmpty()) {
                        (requireActivity() as PhotoProcessingFinalizedListener).onProcessingFinished(false)
                    }
                }

                CaptureNavigationOrigin.ASSETS_FROM_DESCRIPTION -> {
                    if (photosToFinalize.isNullOrEmpty()) {
                        (requireActivity() as PhotoProcessingFinalizedListener).onProcessingFinished(
                            true
                        )
                    }
                }

                else -> Timber.e("Illegal media capture destination encountered.")
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun onFlashSupportUpdate(isFlashSupported: Boolean) {
        // Flash support decides whether the camera controls are shown.
        cameraStateController.setControlsVisible(isFlashSupported)
    }

    override fun onGalleryPreviewClick(position: Int) {
        // position comes from the gallery adapter and must be a valid index into mediaDataList.
        if (mediaDataList[position] === currentMediaData && !cameraStateController.isPreviewing()) {
            return
        }
        currentMediaData = mediaDataList[position]
        showPhotoForDisplay(mediaDataList[position].photoForDisplay)
    }

    override fun onInitialCapturedPhoto(photo: CapturedPhotoVariants) {
        val numPhotos = mediaDataList.size
        // For example, with a limit of 1 in task or package mode, a second photo arrives while the
        // list size is 1, so it is refused with a snackbar and nothing is added.
        if (numPhotos >= cameraViewBinding.cameraView.getMaxAttachments()) {
            Timber.e("Too many photos have been selected! Rejecting the extra photos.")
            Snackbar.make(requireView(),
                R.string.main_attachment_limit_reached,
                Snackbar.LENGTH_LONG).apply {
                setBackgroundTint(
                    TypedValue().run {
                        requireContext().theme.resolveAttribute(R.attr.colorSurfaceVariant,
                            this,
                            true
                        )
                        data
                    }
                )

                setTextColor(
                    TypedValue().run {
                        requireContext().theme.resolveAttribute(R.attr.colorOnSurfaceVariant,
                            this,
                            true
                        )
                        data
                    }
                )
            }.show()
            return
        }

        // Only camera photos carry the current position. Gallery imports get SPLongLat.NOT_SET.
        val spLongLat = if (photo.sourceType == ImageSource2.Camera)
            locationRetriever.currentLongLat()
        else
            SPLongLat.NOT_SET

        val photos: PendingAttachmentPhotos = PendingAttachmentPhotos.create(
            photo.rawFilePath,
            photo.thumbnailFilePath,
            spLongLat
        )

        // Each new photo gets a fresh uuid, which the edit tracker records as an add event.
        currentMediaData = AttachmentMediaData(DatabaseManager.getInstance().generateUUID(),
            photos)
        mediaDataList.add(currentMediaData!!)
        editTracker.onPhotoAddEvent(currentMediaData!!.attachmentUuid)

        refreshGalleryPreview()

        // update the preview to show the newly taken photo
        val itemIndex = mediaDataList.size - 1
        // Selects the last entry, which is the photo just appended.
        cameraViewBinding.cameraView.updateGalleryPreviewSelection(true, itemIndex)
        showPhotoForDisplay(photos.paramsForDisplay)
        // The list is now non-empty, so the tick may be shown even before the menu is rebuilt.
        captureMenuItem?.isVisible = true
        // In asset creation the host's toolbar carries the action that goes on to the details.
        (activity as? CreateAssetActivity)?.showActionMenu()
    }

    override fun onNewState(cameraState: CameraState) {
        // State changes that arrive after the fragment is detached are ignored.
        if (fragmentIsDetached()) return

        // A layout id of -1 means the state gives no title of its own. The fallback is chosen in
        // this order: task, package edit, rating photo, asset, default.
        val stateTitleLayoutId = if (cameraState.getLayoutId() == -1) {
            if (isFromTask) {
                R.string.photo_title_from_task
            } else if (isEditingPackage) {
                R.string.photo_title_edit
            } else if (wrappedArguments().getBoolean("IS_RATING_PHOTO",false)) {
                R.string.photo_title_rating
            } else if (isAssetMode) {
                if (inEditMode) R.string.photo_title_assets_edit else R.string.photo_title_assets
            } else {
                R.string.photo_title
            }
        } else {
            cameraState.getLayoutId()
        }
        if (!isAssetMode) {
            (activity as? AppCompatActivity)?.supportActionBar?.setTitle(stateTitleLayoutId)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Asset mode leaves the menu to its host and reports the item as unhandled.
        if (isAssetMode) return false

        if (item.itemId == R.id.menu_tick) {
            // In edit mode, an empty list means every photo was removed, so completion is reported
            // without processing.
            if (inEditMode && mediaDataList.isEmpty()) {
                taskEditCompleteListener?.taskEditComplete(this)
            } else if (cameraStateController.currentState !is CameraDefaultState) {
                // Photos that are not finalized yet are processed before completion is reported
                var hasPendingPhotos = false
                for (mediaData in mediaDataList) {
                    if (!mediaData.photoIsFinalized()) {
                        hasPendingPhotos = true
                        photosToFinalize.add(mediaData)
                        // Task and package-edit flows finish through COMPLETION. Other flows
                        // finish through multi-photo processing.
                        captureDestination = if (!isEditingPackage && !isFromTask) {
                            CaptureNavigationOrigin.CAPTURE_FOR_MULTI_PHOTO_PROCESSING
                        } else {
                            CaptureNavigationOrigin.COMPLETION
                        }

                        // Moves to timerState before each processing call.
                        cameraStateController.transitionTo(cameraStateController.timerState)
                        // The first destructured component of the pending photos is used as the
                        // path. A null value skips the processing call.
                        val (photoPath) = mediaData.photo as PendingAttachmentPhotos
                        photoPath?.let {
                            cameraViewBinding.cameraView.handleFinalExternalProcessPhotoManipulation(it)
                        }
                    }
                }
                // When every photo is already finalized, completion is reported at once.
                if (!hasPendingPhotos) {
                    taskEditCompleteListener?.taskEditComplete(this)
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPictureTaken(jpeg: ByteArray) {
        // The processed photo is reported back through onInitialCapturedPhoto()
        cameraViewBinding.cameraView.handleInitialExternalProcessPhotoManipulation(jpeg)
    }

    override fun onPreviewReady(previewFilePath: String, asUri: Uri, isOpened: Boolean) {}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Asset mode does not save the list because it is rebuilt from the observed asset.
        if (!isAssetMode) {
            outState.putParcelableArrayList(
                "ATTACHMENT_MEDIA_DATA_LIST_KEY",
                mediaDataList
            )
        }
        // The edit map is saved in every mode, under the same key onCreateView reads.
        outState.putSerializable(EDIT_TRACKER_MAP_KEY, editTracker.changeMap)
    }

    override fun onStart() {
        super.onStart()

        // Asset mode leaves the camera off here and relies on startCameraPreview.
        if (!isAssetMode) {
            try {
                cameraViewBinding.cameraView.start()
                cameraViewBinding.cameraView.setCameraListener(this)
            } catch (e: Exception) {
                Timber.e(e, "Camera failed to start")
            }
        }

        if (! isAssetMode) {
            // Without location permission, the tracker is passed to the permission request so it
            // can receive the result.
            val activity = requireActivity() as AndroidPermissions.PermissionsActivity
            if (activity.hasLocationPermission()) {
                locationRetriever.startLocationUpdates()
            } else {
                activity.requestLocationPermission(locationRetriever)
            }
        }
    }

    /** Asset mode starts the camera when its page becomes visible (onStart leaves it off there). */
    fun startCameraPreview() {
        cameraViewBinding.cameraView.start()
        cameraViewBinding.cameraView.setCameraListener(this)
    }

    override fun onStop() {
        super.onStop()

        try {
            // Runs in every mode, since startCameraPreview may have started the camera in asset
            // mode.
            cameraViewBinding.cameraView.stop()
            cameraViewBinding.cameraView.setCameraListener(null)
        } catch (e: Exception) {
            Timber.e(e, "Camera failed to stop")
        }

        if (!isAssetMode) {
            locationRetriever.stopLocationUpdates()
        }
    }

    /**
     * Produces {subType: "photo", imageAttachments: [{attachmentUuid, attachmentPhotos}],
     * editChangesMap}. Photos of any other type get only their uuid. Any exception makes the whole
     * result null.
     */
    override fun toJson(): JSONObject? {
        val attachmentObject = JSONObject()
        try {
            attachmentObject.put("subType", "photo")
            val imageAttachmentList: JSONArray = JSONArray()
            for (imageAttachment in mediaDataList) {
                val imageAttachmentObject = JSONObject()
                imageAttachmentObject.put("attachmentUuid", imageAttachment.attachmentUuid)

                val attachmentPhotos = imageAttachment.photo
                if (attachmentPhotos is PendingAttachmentPhotos) {
                    PhotosJSONConverter.pendingPhotosToJson(
                        attachmentPhotos
                    )?.let {
                        imageAttachmentObject.put(
                            "attachmentPhotos",
                            it
                        )
                    }
                } else if (attachmentPhotos is RemoteAttachmentPhotos) {
                    PhotosJSONConverter.remoteAttachmentPhotosToJson(
                        attachmentPhotos
                    )?.let {
                        imageAttachmentObject.put(
                            "attachmentPhotos",
                            it
                        )
                    }
                }
                imageAttachmentList.put(imageAttachmentObject)
            }
            attachmentObject.put("imageAttachments", imageAttachmentList)
            attachmentObject.put("editChangesMap", editTracker.serializeEditMap())
        } catch (exception: JSONException) {
            Timber.e(
                exception,
                "Failed to create JSON object for completion info.. task completion fails."
            )
            return null
        } catch (exception: MalformedURLException) {
            Timber.e(
                exception,
                "Failed to create JSON object because of bad URL.. task completion fails."
            )
            return null;
        } catch (exception: Exception) {
            Timber.e(
                exception,
                "Failed to create JSON object because of image processing error.. task completion fails.")
            return null
        }

        return attachmentObject
    }

    fun setMediaDataList(list: ArrayList<AttachmentMediaData>) {
        // Stores a copy in the arguments, where onCreateView reads it in edit mode when there is
        // no saved list. The live mediaDataList is not changed.
        wrappedArguments().putParcelableArrayList(
            "ATTACHMENT_MEDIA_DATA_LIST_KEY",
            ArrayList(list)
        )
    }

    fun exitCompletionFlow() {
        // The exit path follows the origin in this order: task pops the navigation stack, package
        // edit and asset mode finish the activity, and anything else reports cancellation to the
        // listener.
        if (isFromTask) {
            Navigation.findNavController(requireActivity(),
                R.id.hostFragment
            ).popBackStack()
        } else if (isEditingPackage) {
            (requireActivity() as EditPackageActivity).finish();
        } else if (isAssetMode) {
            requireActivity().finish();
        } else {
            taskEditCompleteListener?.taskEditCancelled(this);
        }
    }

    private fun deleteTempPhotoUris() {
        // Deleted URIs are collected and removed after the loop, because removing from the list
        // during iteration would throw ConcurrentModificationException.
        val removedTempFiles = ArrayList<Uri>()
        val it = tempPhotoUris.iterator()
        while (it.hasNext()) {
            try {
                val uri = it.next()
                activity?.contentResolver?.delete(uri, null, null)
                removedTempFiles.add(uri)
            } catch (securityException: SecurityException) {
                Timber.e(securityException, "File doesn't exist or a problem occured")
            }
        }

        tempPhotoUris.removeAll(removedTempFiles)
    }

    private fun handleBackPress() {
        // The discard dialog appears when there is unsaved work: photos in new mode, or tracked
        // changes in edit mode. Its confirming action exits the flow.
        if ((mediaDataList.isNotEmpty() && !inEditMode) || (editTracker.hasChanges() && inEditMode)) {
            UiHelpers.showTextAlert(
                ContextThemeWrapper(requireContext(),
                    R.style.Widget_Material3_AlertDialog_App),
                R.string.remove_photo,
                { _, _ -> exitCompletionFlow() },
                R.string.delete_undo_delete,
                getString(R.string.undo),
                getString(R.string.discard_photo)
            )
        } else {
            exitCompletionFlow()
        }
    }

    /**
     * The full-quality file is preferred, with a fallback to the original. CameraDefaultState is
     * entered first because applyEditedBitmap only acts in that state.
     */
    private fun launchPhotoEditor(tempPhotos: PendingAttachmentPhotos) {
        // Throws if neither the full-quality nor the original path is set.
        val fileToBeEdited: String = (tempPhotos.fullQualityPath ?: tempPhotos.originalQualityPath)!!

        // applyEditedBitmap acts only in this state, so it must be entered before the editor
        // opens.
        cameraStateController.transitionTo(
            CameraDefaultState(cameraStateController.binding))
        context?.let {
            val intent = Intent(it, PhotoEditActivity::class.java)
            intent.putExtra(
                "uri_key",
                Uri.fromFile(File(fileToBeEdited))
            )
            startActivityForResult(intent, 0)
        }
    }

    /**
     * Requires a non-empty list, since last() throws on an empty one. Each caller checks for that
     * first. Selects and previews the newest photo.
     */
    fun loadGalleryPreview() {
        cameraViewBinding.cameraView.setInitialGalleryPreviewViewData(mediaDataList)

        val attachmentPhotos = mediaDataList.last().photoForDisplay

        currentMediaData = mediaDataList.last()

        showPhotoForDisplay(attachmentPhotos)

        cameraViewBinding.cameraView.updateGalleryPreviewSelection(true, mediaDataList.size - 1)
    }

    @SuppressLint("MissingPermission")
    fun showCaptureState() {
        // Hides itemList before switching the camera to captureState.
        cameraViewBinding.itemList.visibility = View.INVISIBLE
        cameraStateController.transitionTo(cameraStateController.captureState)
    }

    private fun showPhotoForDisplay(imageRequest: ImageRequestBuilder) {
        val previewStateData = PreviewStateData(imageRequest, false)
        // Photo editing is offered except in package-edit and task-handoff flows.
        previewStateData.isEditPhotoAllowed = if (!isEditingPackage && !isFromTask) true else false
        previewStateData.isAssetPhotoCreation = false

        cameraStateController.showPreview(previewStateData)
    }

    private fun refreshGalleryPreview() {
        cameraViewBinding.cameraView.updateGalleryPreviewView()
    }

    /**
     * Acts only while still in CameraDefaultState and only on a pending photo. The photo is queued
     * at the front, so the next final callback finalizes it, then it is shown again through
     * PREVIEW.
     */
    private fun applyEditedBitmap(destination: CaptureNavigationOrigin, bitmap: Bitmap) {
        if (cameraStateController.currentState !is CameraDefaultState) {
            return
        }
        // Requires currentMediaData to hold pending photos, or the cast throws. Photos that are no
        // longer PENDING are left untouched.
        if ((currentMediaData?.photo as PendingAttachmentPhotos).state == AttachmentState.PENDING) {
            captureDestination = destination
            if (currentMediaData != null) {
                photosToFinalize.add(0, currentMediaData!!)
            }
            cameraStateController.transitionTo(cameraStateController.timerState)
            captureMenuItem?.isVisible = true
            refreshGalleryPreview()
            // Without a scheduler, Observable.create runs on the subscribing thread, so the
            // processing call is made synchronously here.
            disposables.add(
                Observable.create<String> { emitter ->
                    val pendingPhotos = currentMediaData?.photo as PendingAttachmentPhotos
                    emitter.onNext((pendingPhotos.fullQualityPath ?: pendingPhotos.originalQualityPath)!!)
                    emitter.onComplete()
                }
                    .subscribe(
                    { photoPath ->
                        cameraViewBinding.cameraView.handleFinalExternalProcessPhotoManipulation(photoPath)
                    },
                    { throwable -> Timber.e(throwable) }
                ))
        }
    }

    companion object {
        /**
         * Key for the edit tracker map, used both in saved instance state and in the arguments.
         */
        private const val EDIT_TRACKER_MAP_KEY = "EDIT_TRACKER_MAP_KEY"
    }
}
