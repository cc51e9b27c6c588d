/*
 * Runs a camera screen for taking an asset photo inside the create or edit asset activity, and
 * shares that activity's form view model. onCreateView and onViewCreated bind the layout, build
 * the camera state machine in capture state and wire the capture, facing and confirm buttons;
 * onResume and onStop start and stop the camera. A taken picture is handed back to the camera
 * view, and onInitialCapturedPhoto turns the result into a pending partner attachment, shows its
 * preview and swaps the toolbar to a Next action. Confirm runs processFinalPhoto, which writes the
 * photo list to the view model and saves the bitmap on an Rx stream tied to the view's lifetime.
 */
package com.obmevia.sightplanmobile.assets.creation.photo_scan

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.asset.AssetFormViewModel
import app.asset.AssetMenuItemListener
import app.asset.EditAssetMenuItemListener
import app.camera.CameraState
import app.camera.CameraStateMachine
import app.camera.PreviewStateData
import app.databinding.CameraBaseBinding
import app.databinding.CameraBinding
import app.emitters.SourceEmitter
import app.imageprocessing.ImageSource2
import app.map.LocationTracker
import app.remotefetch.ImageRequestBuilder
import app.scan.AssetScanFragmentArgs
import app.scan.PhotoCreateErrorHandler
import app.timetracking.ResultConsumer
import app.database2.DatabaseManager
import com.obmevia.sightplanlib.model.CapturedPhotoVariants
import com.obmevia.sightplanlib.model.task.MediaEditTracker
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.CreateAssetActivity
import com.obmevia.sightplanmobile.assets.creation.EditAssetActivity
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.CameraListener
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.state.camera.CameraStateController
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File
import timber.log.Timber

class AssetPhotoFragment : Fragment(), CameraStateController.CameraStateListener, CapturedPhotoVariants.Listener, CameraListener {

    lateinit var _binding : CameraBaseBinding
    lateinit var cameraViewBinding: CameraBinding
    lateinit var viewModel : AssetFormViewModel
    lateinit var cameraStateController: CameraStateMachine
    lateinit var locationRetriever: LocationTracker
    /**
     * Attachment from the latest initial capture; null until onInitialCapturedPhoto runs, and
     * replaced by each new capture.
     */
    var attachmentMediaData : AttachmentMediaData?= null
    /**
     * Working copy of the view model photos plus the latest capture, pushed back to the view model
     * only in processFinalPhoto. It is rebuilt from viewModel.photos on each capture, so with 2
     * saved photos, two captures in a row still leave 3 entries, not 4.
     */
    var photoList : MutableList<AttachmentMediaData>  = ArrayList()
    /**
     * Records one add event per capture, keyed by that capture's new attachment UUID.
     */
    val mediaEditTracker = MediaEditTracker()
    /**
     * Created in onCreateView and disposed in onDestroyView, so a save started by
     * processFinalPhoto is dropped if the view goes away first.
     */
    lateinit var compositeDisposable: CompositeDisposable

    override fun onNewState(state: CameraState) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = CameraBaseBinding.inflate(inflater, container, false)
        cameraViewBinding = _binding.apfCameraView
        // The host activity must implement AssetCreateEditViewModelSource; the view model belongs
        // to it, so photos and pendingAttachment written here live on that activity's object.
        viewModel = (activity as AssetCreateEditViewModelSource).sharedViewModel

        // Any host that is not CreateAssetActivity is cast to EditAssetActivity, so any other host
        // type throws here; the same holds for each such branch below.
        if(activity is CreateAssetActivity){
            (activity as CreateAssetActivity).setToolbarTitle(R.string.snap_photo)
        } else{
            (activity as EditAssetActivity).setToolbarTitle(R.string.snap_photo)
        }

        compositeDisposable = CompositeDisposable()
        return _binding.root
    }

    override fun onCameraCaptureStarted() {
        Timber.e("AssetPhotoFragment : Camera Capture Started")
        // Moves the state machine to its video state when the camera reports that capture has
        // started.
        cameraStateController.transitionTo(cameraStateController.videoState)
    }

    override fun onCameraClosed() {
        Timber.e("AssetPhotoFragment : Camera Closed")
    }

    override fun onCameraOpened() {
        Timber.e("AssetPhotoFragment : Camera Opened")
    }

    override fun onCaptureCancelled() {
        Timber.e("Capture Canceled")
    }

    override fun onCaptureStarted() {
        Timber.e("Capture Started")
    }

    override fun onError() {
        Timber.e("Capture Error")
    }

    override fun onFinalCapturedPhoto(photo: CapturedPhotoVariants) {
        Timber.e("On Final Capture Photos")
        // With no capture yet, attachmentMediaData is null and the ?. call does nothing.
        attachmentMediaData?.finalizePhoto(photo)
    }

    override fun onFlashSupportUpdate(isSupported: Boolean) {
        Timber.e("AssetPhotoFragment : Camera Flash Support update")
        // Camera controls are shown only when flash is supported.
        cameraStateController.setControlsVisible(isSupported)
    }

    override fun onInitialCapturedPhoto(photo: CapturedPhotoVariants) {
        Timber.e("On Initial Capture Photos")

        val longlat =
            if (photo.sourceType == ImageSource2.Camera) {
                locationRetriever.currentLongLat()
            } else {
                SPLongLat.NOT_SET //only want user location if the photo is taken right  now
            }
        val file = File(photo.rawFilePath)

        val partnerPhoto = PendingAttachmentPhotos.create(photo.rawFilePath, photo.thumbnailFilePath, longlat)

        // A fresh UUID per capture, so retaking a photo makes a new attachment instead of reusing
        // the previous one.
        val uuid = DatabaseManager.getInstance().generateUUID()
        attachmentMediaData = AttachmentMediaData(uuid, partnerPhoto)
        //create new photoList and get any existing photos
        photoList = viewModel.photos.toMutableList()
        attachmentMediaData?.let {
            it.isPartnerPhoto = true
            // set the partner photo attachment on the view model
            viewModel.pendingAttachment = it

            photoList.add(it)
            mediaEditTracker.onPhotoAddEvent(it.attachmentUuid)
        }
        displayParams(partnerPhoto.paramsForDisplay)
        // The toolbar menu is cleared so Next is the only action, kept visible by
        // SHOW_AS_ACTION_ALWAYS; the listener gets the activity and 2.
        if(activity is CreateAssetActivity){
            (activity as CreateAssetActivity).setToolbarTitle("Preview")
            (activity as CreateAssetActivity).binding.toolbar.getMenu().clear()
            val item = (activity as CreateAssetActivity).binding.toolbar
                .getMenu().add(R.string.button_next)
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            item.setOnMenuItemClickListener(AssetMenuItemListener(activity as CreateAssetActivity, 2))

        }else {
            (activity as EditAssetActivity).setToolbarTitle("Preview")
            (activity as EditAssetActivity).binding.toolbar.getMenu().clear()
            val item = (activity as EditAssetActivity).binding.toolbar
                .getMenu().add(R.string.button_next)
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            item.setOnMenuItemClickListener(EditAssetMenuItemListener(activity as EditAssetActivity, 2))

        }
        // attachmentMediaData is already set above, so onFinalCapturedPhoto can finalize it;
        // rawFilePath must not be null here or the !! throws.
        cameraViewBinding.cameraView.handleFinalExternalProcessPhotoManipulation(photo.rawFilePath!!)
    }

    override fun onPictureTaken(jpeg: ByteArray) {
        Timber.e("AssetPhotoFragment : Camera Picture Taken")
        // The raw JPEG goes back to the camera view for processing and is not stored by this
        // fragment.
        cameraViewBinding.cameraView.handleInitialExternalProcessPhotoManipulation(jpeg)
    }

    override fun onPreviewReady(
        previewFilePath: String,
        asUri: Uri,
        fileCached: Boolean
    ) {
        Timber.e("Preview Ready")
    }

    override fun onResume() {
        super.onResume()
        // The listener is attached before start; any exception from the camera view is logged and
        // swallowed so the fragment still resumes.
        try {

            _binding.apfCameraView.cameraView.setCameraListener(this)
            _binding.apfCameraView.cameraView.start()
            // Hidden again on every resume, so only photo capture is offered.
            cameraViewBinding.videoButton.visibility = View.GONE
        } catch (t: Exception) {
            Timber.e(t)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Paired with start in onResume; failures are only logged.
            _binding.apfCameraView.cameraView.stop()
        } catch (t: Exception) {
            Timber.e(t)
        }
    }

    override fun onDestroyView() {
        compositeDisposable.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameraStateController = CameraStateMachine(_binding.apfCameraView, this)
        _binding.apfCameraView.cameraView.init(_binding.apfCameraView, "asset", "objective")
        _binding.apfCameraView.cameraView.setInitialGalleryPreviewViewData(arrayListOf())
        _binding.apfCameraView.cameraView.setCapturedPhotosListener(this)
        _binding.apfCameraView.confirmButton.setOnClickListener { processFinalPhoto() }

        // The lambda reads cameraStateController on each click, so it uses the state machine built
        // further down, not the first one.
        cameraViewBinding.captureButton.setOnClickListener{
            cameraViewBinding.cameraView.capture(cameraStateController.currentState)
        }
        cameraViewBinding.modeButton.setOnClickListener {
            cameraViewBinding.cameraView.toggleCameraFacing()
        }

        // The previous destination's "melteLixFile" entry is reset to null for each new visit;
        // if there is no previous back stack entry, nothing is reset.
        val savedState = findNavController().previousBackStackEntry?.savedStateHandle
        savedState?.set("melteLixFile", null)
        // This instance replaces the one built above and is used from here on; cameraViewBinding
        // refers to the same apfCameraView binding.
        cameraStateController = CameraStateMachine(cameraViewBinding, this)
        cameraStateController.transitionTo(cameraStateController.captureState)

        // The host must also be a PermissionsActivity, or this cast throws.
        locationRetriever = LocationTracker(requireActivity() as PermissionsActivity)

        // With no arguments or no bundleArgs entry, previewPhoto is null and the == true test
        // skips the preview.
        val args: AssetScanFragmentArgs? = arguments?.getParcelable("bundleArgs")
        val previewPhoto: Boolean? = args?.goToPreview

        if (previewPhoto == true) {
            when (activity) {
                is CreateAssetActivity -> {
                    // On create, the preview comes from the pending attachment, which must exist
                    // with a photo or the !! throws.
                    val params = viewModel.pendingAttachment?.photo?.paramsForDisplay
                    displayParams(params!!)
                }
                else -> {
                    // On edit, each partner photo in the edit activity's view model is passed to
                    // displayParams in list order.
                    for (photo in (activity as EditAssetActivity).viewModel.photos) {
                        if (photo.isPartnerPhoto == true) {
                            displayParams(photo.photo.paramsForDisplay)
                        }
                    }
                }
            }
        }
    }

    // Process the final preview photo
    fun processFinalPhoto() {

        // Needs a capture first: the !! throws when none has happened, and the cast matches the
        // PendingAttachmentPhotos built in onInitialCapturedPhoto.
        val partnerPhoto = (attachmentMediaData!!.photo as PendingAttachmentPhotos)
        val bmImg =
            BitmapFactory.decodeFile(partnerPhoto.originalQualityPath)


        // If the full-quality file cannot be decoded, nothing is committed: photoList stays off
        // the view model and no save starts.
        if (bmImg == null) {
            Timber.e("MelteLix: Failed to get bitmap from cropImageView!")
            return
        }
        // The photo list is committed before the async save is subscribed.
        viewModel.setPhotos(photoList)
        // Save the photo to storage async
        compositeDisposable.add(
            Observable.create(SourceEmitter(6, this, bmImg))
                .subscribe(ResultConsumer(
                    this,
                    1
                ), PhotoCreateErrorHandler)
        )
    }

    //Update the preview associated with the CameraController
    fun displayParams(params: ImageRequestBuilder) {
        val data = PreviewStateData(params)
        if(activity is CreateAssetActivity){
            (activity as CreateAssetActivity).setToolbarTitle("Preview")
        } else {
            (activity as EditAssetActivity).setToolbarTitle("Preview")
        }
        // The preview is shown with photo editing off and the asset-creation flag set to false.
        data.isEditPhotoAllowed = false
        data.isAssetPhotoCreation = false
        cameraStateController.showPreview(data)
    }
}
