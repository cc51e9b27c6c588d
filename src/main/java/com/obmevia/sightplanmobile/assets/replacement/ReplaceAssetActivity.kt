/*
 * Hosts the asset replacement flow. onCreate builds an AssetReplaceViewModel from the storage
 * component's factory and reads the required BundleArgs from the intent. It loads the asset if the
 * view model holds none, then starts the asset_scan_create navigation graph at the replace
 * fragment. Fragments in that graph reach the activity through the interfaces it implements: to
 * set the toolbar, read the shared view model, ask for camera permission and report duplicate
 * checks. Results go back either by writing keys into the previous back stack entry's saved state
 * and popping, or by finishing with RESULT_OK.
 */
package com.obmevia.sightplanmobile.assets.replacement

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.asset.AssetFormViewModel
import app.assets.viewmodel.AssetReplaceViewModel
import app.assets.viewmodel.AssetResponseConsumer
import app.scan.AssetScanFragmentArgs
import app.assets.viewmodel.BundleArgs
import app.assets.viewmodel.ViewModelFactoryLambda
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.AssetCreateEditNavDelegate
import com.obmevia.sightplanmobile.assets.AssetNavToolbarConfigurator
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetDuplicateFoundFragment
import com.obmevia.sightplanmobile.assets.fragments.AssetIdDuplicateCheckDelegate
import app.attachment.video.ApiCompat
import app.databinding.ToolbarBinding
import io.reactivex.rxjava3.schedulers.Schedulers
import app.media2.PermissionChecker
import app.scan.AssetCaptureMode
import app.scan.BundleArgs as DuplicateFoundArgs
import app.scan.LocationFound
import app.scan.ResumeStopAction
import app.sync.StorageComponentImpl

class ReplaceAssetActivity : AppCompatActivity(),
        AssetNavToolbarConfigurator,
        AssetCreateEditNavDelegate,
        AndroidPermissions.PermissionsActivity,
        AssetCreateEditViewModelSource,
        AssetIdDuplicateCheckDelegate,
        AssetDuplicateFoundFragment.Listener
{
    // Taken from navArgs in onCreate and used to fetch the asset and to build detail navigation
    // args, so neither may run before onCreate.
    lateinit var assetId: String

    private lateinit var navController: NavController
    private lateinit var binding: ToolbarBinding
    lateinit var viewModel: AssetReplaceViewModel
    // Built at construction with this activity; both hasCameraPermission and
    // requestCameraPermission delegate to it.
    private val permissionHelper: PermissionChecker =
        PermissionChecker(this)

    // Whatever isEnabled holds, this sets assetIdNew to true on the previous back stack entry's
    // saved state and then leaves through the superclass back handling, so the earlier screen can
    // read the flag when it resumes.
    override fun setSubmitEnabled(isEnabled: Boolean) {
        (navController.previousBackStackEntry)?.savedStateHandle?.set("assetIdNew", true)
        super.onBackPressed()
    }

    // Re-read from the intent on every access under the key bundleArgs: through ApiCompat on
    // TIRAMISU and later, through getParcelableExtra before that. A missing extra throws
    // IllegalStateException.
    val navArgs: BundleArgs
        get() {
            val parcelable =
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ApiCompat.getBundleArgsFromIntent(
                    intent
                ) as BundleArgs? else intent.getParcelableExtra<Parcelable>("bundleArgs") as? BundleArgs)

            parcelable?.let {
                return it
            } ?: throw IllegalStateException("Missing required args!")
        }

    // Only the toolbar is toggled here and by showContentView; onCreate ends by hiding it, so a
    // fragment must call showContentView to bring it back.
    fun hideContentView() {
        binding.toolbar.visibility = View.GONE
    }

    override fun setToolbarTitle(titleRes: Int) {
        binding.toolbar.setTitle(titleRes)
    }

    override fun setToolbarTitle(title: CharSequence) {
        binding.toolbar.title = title
    }

    fun showContentView() {
        binding.toolbar.visibility = View.VISIBLE
    }

    override fun setBusy(isBusy: Boolean) {
        TODO("Not yet implemented")
    }

    fun onCancelled() {
        TODO("Not yet implemented")
    }

    // Listener callback from AssetDuplicateFoundFragment; posting RESUME to the view model's
    // events reaches every observer of that stream, which includes ReplaceAssetScanFragment.
    override fun onDuplicateConfirmed() {
        viewModel.events.postValue(ResumeStopAction.RESUME)
    }

    // Packs scan-only args with the current assetId and the intent's locationId under bundleArgs,
    // the same key ReplaceAssetScanFragment reads its AssetScanFragmentArgs from.
    override fun navigateToDetail() {
        val args = bundleOf("bundleArgs" to AssetScanFragmentArgs(assetId, AssetCaptureMode.SCAN_ONLY, this.navArgs.locationId, false) )
        navController.navigate(R.id.assetDetailFragment, args)
    }

    override fun close() {
        // The result is set before finish so the calling activity receives RESULT_OK.
        setResult(RESULT_OK)
        finish()
    }

    override fun clearToolbarMenu() {
        binding.toolbar.menu.clear()
    }

    // Back and close modes differ only in icon; inside the lambda, super refers to the activity's
    // superclass, so clicking runs AppCompatActivity's onBackPressed.
    override fun setToolbarNavAsBack() {
        with(binding.toolbar) {
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener { super.onBackPressed() }
        }
    }

    override fun setToolbarNavAsClose() {
        with(binding.toolbar) {
            setNavigationIcon(R.drawable.ic_close)
            setNavigationOnClickListener { super.onBackPressed() }
        }
    }

    override fun resetToolbar() {
        TODO("Not yet implemented")
    }


    // Fragments receive this same AssetReplaceViewModel typed as AssetFormViewModel, so form edits
    // made through it land in this activity's view model.
    override val sharedViewModel: AssetFormViewModel
        get() = viewModel

    override fun hasCameraPermission(): Boolean = permissionHelper.hasCameraPermission()



    // Public switch read by onDuplicateCheckResult: while true, the next result is handed back to
    // the previous screen, and the flag is cleared after that one delivery.
    var searchPending = false

    // With searchPending true, found.locationAssetId is stored as assetIdSearch on the previous
    // back stack entry and the activity goes back. Otherwise a duplicate dialog opens with that
    // asset id and found.locationId, tagged duplicateAsset.
    override fun onDuplicateCheckResult(found: LocationFound) {
        if (searchPending) {
            val assetId = found.locationAssetId
            val backStackHandle =
                (navController.previousBackStackEntry)?.savedStateHandle
            backStackHandle?.set("assetIdSearch", assetId)
            super.onBackPressed()
            searchPending = false
        }
        else {
            val assetId = found.locationAssetId
            val locationId = found.locationId
            val bundleArgs = DuplicateFoundArgs(assetId, locationId)
            val dialog = AssetDuplicateFoundFragment()
            val args = Bundle()
            args.putParcelable("bundleArgs", bundleArgs)
            dialog.arguments = args
            dialog.show(this.supportFragmentManager, "duplicateAsset")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = AppAccess.getDataStorageComponent(this) as StorageComponentImpl
        val factory = component.createViewModelMap()
        // Scoped to this activity's viewModelStore, so the instance outlives configuration
        // changes; that is why the fetch below runs only while asset.id is still null.
        viewModel = ViewModelLazy<AssetReplaceViewModel>(viewModelClass = AssetReplaceViewModel::class, { viewModelStore }, ViewModelFactoryLambda(factory), { defaultViewModelCreationExtras }).value

        // Reading navArgs here throws before any view is set up if the intent lacks bundleArgs.
        val args = this.navArgs
        this.assetId = args.assetId
        val create: ViewDataBinding = ToolbarBinding.inflate(layoutInflater)
        binding = create as ToolbarBinding
        setContentView(binding.root)
        viewModel.isNewAsset = args.isFromTaskClosure
        if (viewModel.asset.id == null) {
            // The fetch runs on the io scheduler and is kept in the view model's
            // compositeDisposable; the AssetResponseConsumer instances serve as the success side
            // effect, the success handler and the error handler.
            viewModel.compositeDisposable.add(
                viewModel.apiService.getAsset(assetId)
                    .doOnSuccess(AssetResponseConsumer(viewModel, 3))
                    .subscribeOn(Schedulers.io())
                    .subscribe(AssetResponseConsumer(viewModel, 4), AssetResponseConsumer(viewModel, 5)))
        }
        (this.supportFragmentManager.findFragmentById(R.id.assetCreateHostFragment) as NavHostFragment).apply {
            val navController =   this.navController
            this@ReplaceAssetActivity.navController = navController
            // The start destination is swapped to assetReplaceFragment before the graph is
            // assigned, so navigation opens there instead of at the graph's declared start. The
            // cast above throws if no host fragment with that id exists.
            val graph = navController.navInflater.inflate(R.navigation.asset_scan_create)
            graph.setStartDestination(R.id.assetReplaceFragment)
            navController.graph = graph
        }
        hideContentView()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Left out (README): no class in the tree holds both the asset filter settings that
        // AssetListFragment reads from taskListRepository and the cache that this line clears.
        // (AppAccess.getDataStorageComponent(this) as StorageComponentImpl).getTaskListRepository().cache.entries.clear()
    }

    override fun requestCameraPermission(receiver: AndroidPermissions.PermissionsReceiver?) {
        // The receiver is registered under CAMERA in the shared map before asking, so the
        // permission result can be routed back to it; a null receiver is stored as null.
        AndroidPermissions.PermissionsActivity.permissionRequests[Manifest.permission.CAMERA] = receiver
        permissionHelper.requestCameraPermission()
    }

    override fun permissionActivity(): AppCompatActivity {
        return this
    }

    companion object {
        /** Replacing [assetId] at [locationId]. */
        @JvmStatic
        fun createReplaceAssetIntent(context: android.content.Context, assetId: String, locationId: String, isFromTaskClosure: Boolean): android.content.Intent =
            app.files2.ObmeViaUtils.createReplaceAssetIntent(context, assetId, locationId, isFromTaskClosure)

        const val REQUEST_CODE_NONE = 0
    }
}
