/*
 * Abstract base for camera barcode-scanning screens built on CameraX and ML Kit. The view phase
 * inflates the layout, adds a focus feedback circle, builds the barcode scanner and asks for
 * camera permission if it is missing. The camera starts from onResume when permission is held, or
 * from onPermissionResult once it is granted. startCamera makes a fresh analysis executor and
 * waits for the camera provider, while onPause shuts that executor down and unbinds every use
 * case. Analyzers and touch listeners read the shared scanner, camera and feedback fields, and
 * subclasses supply barcode success and failure handling.
 */
package app.scan

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.click.SwitchClickListener
import app.databinding.CameraScanBinding
import app.di2.ViewModelProviderFactory
import app.epoxy.rows.TaskDispatcher
import app.sync.StorageComponentImpl
import app.ui.ContextColorResolver
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.getDataStorageComponent
import com.obmevia.sightplanmobile.sharedui.camera.FeedbackCircleView
import timber.log.Timber
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class ScannerFragment : Fragment(), OnSuccessListener<List<Barcode>>, OnFailureListener,
    AndroidPermissions.PermissionsReceiver {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access outside that
     * window throws.
     */
    var binding: CameraScanBinding? = null
    /**
     * Built in onViewCreated and read by BarcodeImageAnalyzer on every frame, so it must be set
     * before analysis is bound.
     */
    lateinit var barcodeScanner: BarcodeScanner
    var imageAnalysis: ImageAnalysis? = null
    var imageCapture: ImageCapture? = null
    /**
     * Read by the pinch-zoom and tap-to-focus listeners; reading this or cameraInfo before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var cameraControl: CameraControl
    lateinit var cameraInfo: CameraInfo
    /**
     * Replaced on every startCamera call because onPause shuts the previous one down with
     * shutdownNow, after which it accepts no tasks.
     */
    lateinit var cameraExecutor: ExecutorService
    lateinit var visualFeedbackCircle: FeedbackCircleView
    lateinit var viewModelFactory: ViewModelProviderFactory
    var cameraProvider: ProcessCameraProvider? = null
    var scanState = 2


    override fun onAttach(context: Context) {
        super.onAttach(context)
        ObmeViaMobileApp.instance
        // The cast fails with ClassCastException if the app's storage component is another
        // implementation.
        val dataStorageComponent = requireContext().getDataStorageComponent() as StorageComponentImpl
        viewModelFactory = dataStorageComponent.viewModelFactory()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = CameraScanBinding.inflate(inflater, container, false)
        visualFeedbackCircle = FeedbackCircleView(requireContext(), null, 0)
        (binding!!.root as ConstraintLayout).addView(visualFeedbackCircle)

        // PreviewView fills and crops by default; tablets in landscape switch to FIT_CENTER so the
        // whole frame shows, letterboxed.
        if (Device.isInTabletLandscapeMode(binding!!.root.context)) {
            binding!!.previewView.scaleType = PreviewView.ScaleType.FIT_CENTER
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        try {
            if (::cameraExecutor.isInitialized) {
                cameraExecutor.shutdownNow()
            }
            cameraProvider?.unbindAll()
        } catch (e: IllegalStateException) {
            Timber.e(e, "Trying to stop camera that hasn't been started")
        }
    }

    final override fun onPermissionResult(permission: String, result: Boolean) {
        if (result) {
            startCamera()
        } else {
            ContextColorResolver.makeSnackbar(
                binding!!.root,
                R.string.error_cant_access_camera, Snackbar.LENGTH_SHORT
            )
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts the camera whenever permission is already held on resume; a grant from the
        // request also starts it through onPermissionResult.
        if ((requireActivity() as AndroidPermissions.PermissionsActivity).hasCameraPermission()) {
            startCamera()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.floatingButton.setOnClickListener(
            SwitchClickListener(this, 8)
        )

        val permissionsActivity = requireActivity() as AndroidPermissions.PermissionsActivity
        if (!permissionsActivity.hasCameraPermission()) {
            permissionsActivity.requestCameraPermission(this)
        }

        val options = BarcodeScannerOptions.Builder()
        BarcodeScanning.getClient(
            options
                .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                .build()
        )
            .also {
                barcodeScanner = it
            }
    }

    fun startCamera() {
        try {
            cameraExecutor = Executors.newSingleThreadExecutor()

            val future = ProcessCameraProvider.getInstance(requireContext())
            // The provider future completes asynchronously, and its listener is posted to the main
            // executor, so it runs on the UI thread.
            future.addListener(
                TaskDispatcher(5, this, future),
                ContextCompat.getMainExecutor(requireContext())
            )

            imageCapture = ImageCapture.Builder().build()

        } catch (illegalStateException: IllegalStateException) {
            // requireContext also throws IllegalStateException when the fragment is detached, and
            // that case lands in this catch too.
            Timber.e(illegalStateException, "Camera has already been started")
        }
    }

    companion object {
        private val PERMISSIONS = mutableListOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
            .also {
                // Storage write permission is added only on API 28 and below.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    it.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }.toTypedArray()
    }


}
