/*
 * Shows an asset's warranty file attachments and lets the user add, open, delete or cancel them
 * through FileUploadViewModel. onCreate resolves the view model and the asset id from the
 * arguments. onCreateView then attaches observers to the view model's live data and to the parent
 * fragment's asset live data, so it relies on onCreate having run first. When the asset arrives,
 * onAssetFetched decides whether files are loaded and subscribes once to later file changes.
 * Choices made in the upload bottom sheet pass through permission checks to a picker or the
 * camera, and the results return through onActivityResult to the view model.
 */
package app.asset.details

import com.couchbase.lite.d_2
import app.filetransfer.FileTransferBinder
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import app.sections.MultiLayoutAdapter
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.OnModelClickListener
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.epoxyControllers.EpoxyAssetWarrantyController
import com.obmevia.sightplanmobile.assets.fragments.SPAssetFragmentSource
import com.obmevia.sightplanmobile.feature.assignment.details.file.FileTransferService
import com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy.AnnotatedFileAttachmentListItem
import com.obmevia.sightplanmobile.feature.assignment.details.file.ui.DeleteConfirmationListener
import com.obmevia.sightplanmobile.feature.assignment.details.file.ui.FileUploadDialogListener
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.HeaderClickListener
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import timber.log.Timber
import app.di2.ViewModelProviderFactory
import app.buildinfo.AppBuildConfig
import app.editor.panels.Preconditions
import app.media2.AppDate
import app.viewmodel.FileUploadViewModel
import app.paging.LoggingConsumer
import app.scan.ScanResultConsumer
import com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy.AnnotatedFileAttachmentListItemModel_ as FileAttachmentListItemModel
import app.assignment.files.DeleteConfirmationDialogFragment
import app.assignment.files.FileUploadBottomSheetDialog
import app.assignment.files2.TargetDocRequest
import app.database2.QueryObservable

class WarrantyFragment : BaseAssetFragment(), OnBackPressedListener, View.OnClickListener,
    OnModelClickListener<FileAttachmentListItemModel, AnnotatedFileAttachmentListItem>,
    HeaderClickListener,
    FileUploadDialogListener, DeleteConfirmationListener, ServiceConnection {

    /**
     * Set from the binder in onServiceConnected and null until a connection is made.
     */
    var fileTransferService: FileTransferService? = null
    /**
     * Holds the file the camera writes into, so onActivityResult for request 30 can upload it on
     * success or delete it on cancel.
     */
    var cameraFile: File? = null
    lateinit var viewModel: FileUploadViewModel
    lateinit var viewModelFactory: ViewModelProviderFactory
    lateinit var appBuildConfig: AppBuildConfig
    /**
     * Receives this fragment as both listeners and is also the controller returned by
     * epoxyController.
     */
    val warrantyController = EpoxyAssetWarrantyController(this, this)

    override fun onBackPressed(): Boolean {
        return true
    }

    override val epoxyController: EpoxyController
        get() = warrantyController

    override fun buildLayoutConfig(): MultiLayoutAdapter =
        MultiLayoutAdapter(arrayListOf(R.layout.loading_indeterminate to 2))

    override fun onHeaderClick(id: Long) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = AppAccess.component(requireContext())
        viewModelFactory = component.createViewModelMap()
        val buildConfig = component.parent.getSyncHelper()
        Preconditions.checkNotNull(buildConfig)
        appBuildConfig = buildConfig

        // The viewModels delegate resolves the view model on first access, so it is read only
        // after viewModelFactory has been assigned above.
        val lazyViewModel: FileUploadViewModel by viewModels { viewModelFactory }

        // Requires the arguments to carry an AssetArgs under "bundleArgs". A missing bundle or
        // entry throws a NullPointerException here, before any view is built.
        assetId = this.arguments?.getParcelable<AssetArgs>("bundleArgs")?.assetId!!
        viewModel = lazyViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val baseView = super.onCreateView(inflater, container, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed, and a recreated view does not get duplicate callbacks. The parent fragment
        // must implement SPAssetFragmentSource, or the cast below throws a ClassCastException.
        viewModel.updatedFiles.observe(viewLifecycleOwner, AssetEventObserver(this, 2))
        viewModel.downloadStatus.observe(viewLifecycleOwner, AssetEventObserver(this, 5))
        viewModel.actionErrorLive.observe(viewLifecycleOwner, ErrorEventObserver())
        viewModel.uploadStatusLive.observe(viewLifecycleOwner, AssetEventObserver(this, 4))
        viewModel.progressStateLive.observe(viewLifecycleOwner, AssetEventObserver(this, 1))
        viewModel.downloadStatusLive.observe(viewLifecycleOwner, AssetEventObserver(this, 6))
        viewModel.viewLinkResultLive.observe(viewLifecycleOwner, AssetEventObserver(this, 7))
        viewModel.fileList.observe(viewLifecycleOwner, AssetEventObserver(this, 0))
        (parentFragment as SPAssetFragmentSource).assetLiveData.observe(
            viewLifecycleOwner,
            AssetEventObserver(this, 3))

        return baseView
    }

    /**
     * Follows one of three paths. A null result is only logged. A SLIM asset, or a full asset
     * without warranties, publishes an empty file list. Any other asset is stored as
     * pendingUpload, passed to uploadFile and, the first time only, given a query subscription.
     * postValue allows these updates to come from a thread other than the main one.
     */
    fun onAssetFetched(assetFetch: AssetFetchResult?) {
        if (assetFetch == null) {
            Timber.e("Failed to fetch Asset Detail Warranty. assetID: $assetId")
        } else {
            viewModel.apply {
                if (assetFetch.type == AssetType.SLIM) {
                    updatedFiles.postValue(listOf())
                } else {
                    pendingUpload = assetFetch

                    if (assetFetch.warranties?.isNotEmpty() == true) {
                        uploadFile(assetFetch)
                        val assetDocId = assetFetch.asset.assetDocId
                        // Subscribe to file changes of the asset document only once
                        if (subscription == null) {
                            val requestValues = TargetDocRequest(assetDocId)
                            // The query selects file records by the asset's document id. The !!
                            // makes a null query fail here, not inside the observable.
                            val query = fileUpdatesUseCase.filesRepository.queryByTaskId(assetDocId)!!
                            // skip(1L) drops the query's first emission, so only later changes of
                            // the asset's file transfers reload the files; the current warranty
                            // files were already loaded by uploadFile just above.
                            subscription = QueryObservable(query as d_2)
                                .skip(1L)
                                .subscribeOn(Schedulers.io())
                                .subscribe(ScanResultConsumer(this, 3), LoggingConsumer(10))
                        }
                    } else {
                        updatedFiles.postValue(listOf())
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Work held in the view model's disposables is released whenever the fragment leaves the
        // foreground.
        viewModel.disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Upload-status polling for this asset restarts on every resume, which pairs with the
        // clearing in onPause.
        viewModel.pollUploadStatuses(assetId)
    }


    /**
     * Creates a cache file named from the current time, exposes it through the FileProvider
     * authority and starts the camera with request code 30. If no camera app resolves the intent,
     * or no context or file is available, nothing is launched and cameraFile keeps its previous
     * value.
     */
    fun launchCamera() {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            takePictureIntent.resolveActivity(requireActivity().packageManager)?.also {
                context?.let { context ->
                    com.facebook.imagepipeline.nativecode.SharedHelpers.createCacheFile(context, 1, "/temp_file_attachments/", "capture_${AppDate().time}.jpg")
                }?.also {
                    cameraFile = it
                    val photoURI: Uri = FileProvider.getUriForFile(requireContext(), "com.obmevia.sightplanmobile.fileprovider", it)
                    // With EXTRA_OUTPUT the camera writes the full image to this URI instead of
                    // returning it in the result intent. That is why the result handler reads
                    // cameraFile rather than data.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(takePictureIntent, 30)
                }
            }
        }
    }

    fun launchFilePicker() {
        Intent(Intent.ACTION_GET_CONTENT).also { takePictureIntent ->
            takePictureIntent.type = "*/*"
            takePictureIntent.resolveActivity(requireActivity().packageManager)?.also {
                startActivityForResult(takePictureIntent, 25)
            }
        }
    }

    /**
     * Request codes map to the launchers. Code 20 is the gallery picker and 25 the generic file
     * picker, and both return a content URI in data. Code 30 is the camera, whose output is
     * already in cameraFile. A non-OK result for 20 or 25 is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                20, 25 -> {
                    viewModel.uploadUri(data?.data, assetId)
                }
                30 -> {
                    cameraFile?.also { file ->
                        viewModel.uploadFile(file, assetId)
                    }
                }
            }
        } else {
            when (requestCode) {
                30 ->
                    if (cameraFile?.delete() != true) {
                        Timber.e("Failed to delete camera file")
                    }
            }
        }
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

        // Dialogs that the fragment manager restores after recreation attach again here, so their
        // listeners always point to the current fragment instance.
        if (childFragment is FileUploadBottomSheetDialog) {
            childFragment.uploadListener = this
        }
        if (childFragment is DeleteConfirmationDialogFragment) {
            childFragment.deleteListener = this
        }
    }

    /**
     * The three dialog callbacks share one pattern. If the host activity already holds the needed
     * permission, the matching launcher opens. Otherwise a permission request is sent with a
     * handler. Nothing happens when the activity does not implement the permission interface.
     */
    override fun onUploadRetry() {
        requireActivity().let { activity ->
            if (activity is AndroidPermissions.StorageActivity) {
                if (activity.hasStoragePermission()) {
                    launchFilePicker()
                } else {
                    activity.requestStoragePermission(PermissionResultHandler(this, 2))
                }
            }
        }
    }

    override fun onUploadConfirmed() {
        requireActivity().let { activity ->
            if (activity is AndroidPermissions.StorageActivity) {
                if (activity.hasStoragePermission()) {
                    launchImagePicker()
                } else {
                    activity.requestStoragePermission(PermissionResultHandler(this, 0))
                }
            }
        }
    }

    /**
     * Checks camera permission rather than storage permission, because this path opens the camera.
     */
    override fun onUploadCancelled() {
        requireActivity().let { activity ->
            if (activity is AndroidPermissions.PermissionsActivity) {
                if (activity.hasCameraPermission()) {
                    launchCamera()
                } else {
                    activity.requestCameraPermission(PermissionResultHandler(this, 1))
                }
            }
        }
    }

    private fun launchImagePicker() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // resolveActivity returns null when no installed app handles the intent. Checking it
        // avoids an ActivityNotFoundException from startActivityForResult.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivityForResult(intent, 20)
        }
    }

    override fun onClick(
        model: FileAttachmentListItemModel,
        item: AnnotatedFileAttachmentListItem?,
        clickedView: View?,
        position: Int
    ) {
        // Passes the list item behind the clicked model to the view model, which chooses the
        // action.
        viewModel.handleItemAction(model.backingFileListItem())
    }

    override fun onClick(v: View?) {
    }

    override fun onLocalFileDeleteConfirmed(fileListItemId: String) {
        // Locally stored files are removed through deleteFile, while the remote variant below goes
        // through cancelUpload instead.
        viewModel.deleteFile(fileListItemId)
    }

    override fun onRemoteFileDeleteConfirmed(fileListItemId: String) {
        viewModel.cancelUpload(fileListItemId)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // A null binder or a binder of another type makes this cast throw.
        fileTransferService = (binder as FileTransferBinder).service
    }
}
