/*
 * Hosts the asset duplication flow. It builds two activity-scoped view models from the storage
 * component, reads DuplicateArgs from the intent and starts a navigation graph at the duplicate
 * container screen. It then watches the duplicate view model: a non-null error closes the screen
 * with a toast. Clone status drives a progress bar, and once cloning stops it either closes on
 * server success or opens a warning or error dialog. The dialog buttons call back into the same
 * view model, and the clone status is reset after each outcome is handled.
 */
package com.obmevia.sightplanmobile.assets.duplicate

import android.os.Bundle
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import android.widget.Toast.makeText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.asset.AssetFormViewModel
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.assets.AssetNavToolbarConfigurator
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import app.databinding.ProgressToolbarBinding
import app.asset.duplicate.AssetDuplicateViewModel
import app.asset.duplicate.DuplicateArgs
import app.sync.StorageComponentImpl
import app.viewmodel.AssetListViewModel2

class AssetDuplicateActivity : AppCompatActivity(), AssetCreateEditViewModelSource, AssetNavToolbarConfigurator {

    private lateinit var navController: NavController

    lateinit var binding: ProgressToolbarBinding
    lateinit var viewModel: AssetDuplicateViewModel
    lateinit var assetRevisionViewModel: AssetListViewModel2
    var args: DuplicateArgs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = ObmeViaMobileApp.instance
        // The cast throws ClassCastException if the storage component is another implementation;
        // this one factory builds both view models below.
        val viewModelFactory = (AppAccess.getDataStorageComponent(this) as StorageComponentImpl).viewModelFactory()

        // Reading value at once creates or fetches the view model from this activity's
        // ViewModelStore, so the same instance outlives configuration changes.
        viewModel = ViewModelLazy(
            AssetDuplicateViewModel::class,
            { viewModelStore },
            { viewModelFactory },
            { defaultViewModelCreationExtras }
        ).value
        assetRevisionViewModel = ViewModelLazy(
            AssetListViewModel2::class,
            { viewModelStore },
            { viewModelFactory },
            { defaultViewModelCreationExtras }
        ).value

        // Stays null when the intent has no extras or no "bundleArgs" entry, the key the
        // companion's intent builder uses.
        args = intent?.extras?.getParcelable("bundleArgs")

        binding = ProgressToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This must come after setContentView, since the host fragment is found by id in the
        // inflated layout; the cast throws if it is missing.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_duplicate_nav_host) as NavHostFragment
        navController = navHostFragment.navController

        val inflater = navController.navInflater
        val navGraph = inflater.inflate(R.navigation.asset_duplicate_graph)

        // The start destination is set before the graph is assigned, because assigning a graph
        // makes the controller navigate to its start.
        navGraph.setStartDestination(R.id.duplicateContainerFragment)
        navController.graph = navGraph

        // The observer follows this activity's lifecycle, and null values are skipped.
        viewModel.error.observe(this) { error ->
            if (error == null) {
                return@observe
            }

            Toast.makeText(this, getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show()

            finish()
        }

        viewModel.cloneAssetStatus.observe(this, Observer { cloneStatus ->
            with (binding.progressIndicator) {
                // The branches are checked in order. A finished status with serverSuccess closes
                // the screen even if localSuccess is also true. localSuccess alone offers the
                // warning, and neither flag leads to the error dialog.
                if (cloneStatus.isCloning) {
                    isVisible = true
                } else {
                    isVisible = false
                    if (cloneStatus.serverSuccess) {
                        makeText(this@AssetDuplicateActivity, "Duplicate Asset created and synchronized", LENGTH_LONG).show()
                        finish()
                    } else if (cloneStatus.localSuccess){
                        showWarningDialog(cloneStatus.errorMessage)
                    } else {
                        showErrorDialog(cloneStatus.errorMessage)
                    }

                    // Reset to prevent dialog from coming back
                    viewModel.resetCloneContinuation()
                }
            }
        })
    }

    override fun resetToolbar() {
        TODO("Not yet implemented")
    }

    /**
     * Callers that reach this activity as an AssetCreateEditViewModelSource get the duplicate view
     * model itself, so form state and clone status share one instance.
     */
    override val sharedViewModel: AssetFormViewModel
        get() = viewModel

    /**
     * OK only closes the dialog. "Proceed Anyway" calls continueClone and keeps the activity open,
     * so later status updates are handled by the observer again.
     */
    private fun showWarningDialog(message: String) {
        val builder = AlertDialog.Builder(this)

        builder.setTitle("Warning")
            .setMessage(message)
            .setPositiveButton("OK", null) // Just dismiss on OK
            .setNegativeButton("Proceed Anyway") { dialog, _ ->
                viewModel.continueClone()
                dialog.dismiss()
            }

        builder.create().show()
    }

    /**
     * OK only closes the dialog. "Resolve" asks the view model to locate the asset record and then
     * finishes the activity.
     */
    private fun showErrorDialog(message: String) {
        val builder = AlertDialog.Builder(this)

        builder.setTitle("Error")
            .setMessage(message)
            .setPositiveButton("OK", null) // Just dismiss on OK
            .setNegativeButton("Resolve") { dialog, _ ->
                viewModel.locateAssetRecord()
                dialog.dismiss()
                finish()
            }

        builder.create().show()
    }

    override fun setToolbarNavAsBack() {
        with(binding.toolbar) {
            setNavigationIcon(R.drawable.ic_action_back_navigation)
            // The super call inside the lambda runs the inherited back handling directly.
            setNavigationOnClickListener { super.onBackPressed() }
        }
    }

    override fun setToolbarNavAsClose() {
        with(binding.toolbar) {
            setNavigationIcon(R.drawable.ic_action_back_navigation)
            setNavigationOnClickListener { super.onBackPressed() }
        }
    }

    fun setToolbarNavAsNone() {
        TODO("Not yet implemented")
    }

    override fun setToolbarTitle(title: CharSequence) {
        binding.toolbar.title = getString(R.string.title_clone_asset)
    }

    override fun setToolbarTitle(titleResId: Int) {
        binding.toolbar.title = getString(R.string.title_clone_asset)
    }

    override fun clearToolbarMenu() {
        binding.toolbar.menu.clear()
    }

    companion object {
        /** The duplicate screen's intent for [assetId]; the arguments travel under "bundleArgs". */
        @JvmStatic
        fun createAssetDuplicateIntent(context: android.content.Context, assetId: String, includeChildren: Boolean): android.content.Intent =
            app.files2.ObmeViaUtils.createAssetDuplicateIntent(context, assetId, includeChildren)
    }
}
