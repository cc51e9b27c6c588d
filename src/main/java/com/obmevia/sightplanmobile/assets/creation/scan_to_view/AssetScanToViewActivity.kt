/*
 * Runs a scan-to-view flow inside a navigation host, and the fragments in that host drive this
 * activity through its toolbar, navigation, location and permission interfaces. A search item in
 * the toolbar pushes typed text into the SearchViewModel's query stream and submitted text into
 * its search state, which fragments read through searchEvents. A found asset opens the asset
 * detail screen and finishes this one. A missing asset navigates to the not-found screen with the
 * location id taken from the intent's "bundleArgs". Camera and location requests store their
 * receiver in the shared permissionRequests map, and onRequestPermissionsResult removes that
 * receiver and hands it the result.
 */
package com.obmevia.sightplanmobile.assets.creation.scan_to_view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.MenuItem
import androidx.lifecycle.LiveData
import android.widget.SearchView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import app.assets.list.EmptyState
import app.assets.list.NoAssetFoundFragmentArgs
import app.assets.list.QuerySubmit
import app.assets.list.ScanToViewArgs
import app.assets.list.SearchViewModel
import app.attachment.applyDisplayTheme
import app.databinding.FragmentHostBinding
import app.media2.PermissionChecker
import app.sync.StorageComponentImpl
import asset.media.IntentArgs

import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsReceiver
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.ModalAssetDetailActivity

class AssetScanToViewActivity : AppCompatActivity(), AssetScanToViewNavDelegate, ScanToViewToolbarConfigurator,
    MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener, PermissionsActivity, SearchViewEventsSource,
    AssetScanToViewLocationSource {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDisplayTheme(this)
        binding = FragmentHostBinding.inflate(this.layoutInflater)
        // binding is set here before any other method uses it, so the !! in every toolbar method
        // depends on onCreate having run.
        setContentView(binding!!.root)

        // The fragment container must hold a NavHostFragment, since the cast throws otherwise; its
        // controller is used by navigateToNotFound.
        val fragmentHost = supportFragmentManager.findFragmentById(binding!!.fragmentContainer.id)
                as NavHostFragment
        navController = fragmentHost.navController
        // Created from the storage component's view model map and scoped to this activity, so
        // fragments that ask the activity's store for SearchViewModel get this same instance.
        searchViewModel = ViewModelProvider(this, (AppAccess.getDataStorageComponent(this) as StorageComponentImpl).createViewModelMap())[SearchViewModel::class.java]
    }

    /**
     * Expanding the search item opens the SearchView for typing and tells the view model that
     * search has started.
     */
    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        val searchView = item.actionView as SearchView
        searchView.isIconified = false
        searchViewModel.onSearchOpened()
        return true
    }

    /**
     * Collapsing clears the view model's pending subscriptions in its composite disposable and
     * posts EmptyState, so observers of searchEvents receive EmptyState.
     */
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        val searchView = item.actionView as SearchView
        searchView.isIconified = true
        searchView.clearFocus()
        searchViewModel.compositeDisposable.clear()
        searchViewModel.mutableSearchState.postValue(EmptyState.INSTANCE)
        return true
    }

    override fun resetToolbar() { binding!!.toolbarBinding.toolbar.menu.clear() }
    /**
     * Throws if the intent lacks a "bundleArgs" ScanToViewArgs; navigateToNotFound reads the same
     * extra.
     */
    override fun getLocation(): String { return intent.getParcelableExtra<ScanToViewArgs>("bundleArgs")!!.locationId }

    override fun onQueryTextChange(query: String?): Boolean {
        // Each non-null change is pushed into queryChanges; a null query is ignored, but the event
        // is still reported as handled.
        if (query != null) searchViewModel.queryChanges.onNext(query)
        return true
    }

    /**
     * The cast is unchecked and not tested at runtime because of erasure, so observers must check
     * value types themselves, such as EmptyState or QuerySubmit.
     */
    @Suppress("UNCHECKED_CAST")
    override val searchEvents: LiveData<Any>
        get() = searchViewModel.searchState as LiveData<Any>

    override fun onQueryTextSubmit(query: String?): Boolean {
        // A submitted query is posted straight into the search state as QuerySubmit, without going
        // through queryChanges.
        searchViewModel.mutableSearchState.postValue(QuerySubmit(query))
        return true
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Handles only the first permission in the result: its receiver, stored by
        // requestCameraPermission or requestLocationPermission, is removed from the map before it
        // gets the first grant result.
        if (permissions.isEmpty() || grantResults.isEmpty()) { return }
        val curRequest = PermissionsActivity.permissionRequests[permissions[0]] ?: return
        PermissionsActivity.permissionRequests.remove(permissions[0])
        val granted = grantResults[0] == PackageManager.PERMISSION_GRANTED
        curRequest.onPermissionResult(permissions[0], granted)
    }

    /**
     * Adds a search item whose collapsible action view is the SearchView; this activity listens to
     * both its query text and its expand and collapse events.
     */
    override fun configure() {
        val toolbar = binding!!.toolbarBinding.toolbar

        val searchContext = toolbar.context
        val searchView = SearchView(searchContext, null, 0, R.style.SearchViewNoCloseStyle)

        val mutableHint = getString(R.string.menu_item_search)
        val spannableString = SpannableStringBuilder(mutableHint)
        val length: Int = spannableString.length
        val itemWrapper = binding!!.toolbarBinding.root.context
        val theme = itemWrapper.theme
        val typedValue = TypedValue()
        // The hint is tinted with the toolbar theme's colorAccent and set to 16dp. Both spans
        // cover the whole hint and are skipped when the hint is empty.
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
        val color = typedValue.data
        if (length != 0) { spannableString.setSpan(ForegroundColorSpan(color), 0, length, 0) }
        if (length != 0) { spannableString.setSpan(AbsoluteSizeSpan(16, true), 0, length, 0) } // dp
        searchView.queryHint = spannableString
        searchView.setOnQueryTextListener(this)
        // Added with group 0, id 0 and order 0. SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW shows the item
        // as the magnifier icon and expands it into the SearchView when tapped.
        toolbar.menu
            .add(0, 0, 0, R.string.menu_item_search)
            .setIcon(R.drawable.ic_magnifier)
            .setActionView(searchView)
            .setOnActionExpandListener(this)
            .setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS or
                        MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
            )
    }

    /**
     * Offers creating the asset that was not found; the click goes to the shown screen.
     */
    override fun showAddAssetAction() {
        binding!!.toolbarBinding.toolbar.menu.add(R.string.create_asset_title).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                // The click reaches NoAssetFoundFragment as the primary navigation fragment of the
                // primary navigation host. If the shown fragment is another type, the click is
                // still consumed and nothing happens.
                val navHost = supportFragmentManager.primaryNavigationFragment
                (navHost?.childFragmentManager?.primaryNavigationFragment as? NoAssetFoundFragment)?.openCreateAsset()
                true
            }
        }
    }

    override fun showToolbar() {
        binding!!.toolbarBinding.toolbar.visibility = android.view.View.VISIBLE
    }

    /**
     * The icon is tinted with colorSecondaryVariant, resolved from the app theme laid over the
     * toolbar's context. Clicks go through the companion's back dispatcher.
     */
    override fun setToolbarNavAsBack() {
        val themeWrapper = binding!!.toolbarBinding.root.context
        val closeIcon = ContextCompat.getDrawable(themeWrapper, R.drawable.ic_arrow_back)
        val wrapper = binding!!.toolbarBinding.root.context
        val context = ContextThemeWrapper(wrapper, R.style.Theme_ObmeViaMobile)
        val typedValue = TypedValue()
        val theme = context.theme
        theme.resolveAttribute(R.attr.colorSecondaryVariant, typedValue, true)
        val color = typedValue.data
        closeIcon!!.setTint(color)
        binding!!.toolbarBinding.toolbar.navigationIcon = closeIcon
        binding!!.toolbarBinding.toolbar.setNavigationOnClickListener {
            onBackPressedAction(this)
        }
    }

    override fun setToolbarTitle(titleRes: Int) { binding!!.toolbarBinding.toolbar.setTitle(titleRes) }
    override fun setToolbarTitle(title: CharSequence) { binding!!.toolbarBinding.toolbar.title = title }

    /**
     * Same tint and click handling as setToolbarNavAsBack, but with the close icon.
     */
    override fun setToolbarNavAsClose() {
        val themeWrapper = binding!!.toolbarBinding.root.context
        val closeIcon = ContextCompat.getDrawable(themeWrapper, R.drawable.ic_close)
        val wrapper = binding!!.toolbarBinding.root.context
        val context = ContextThemeWrapper(wrapper, R.style.Theme_ObmeViaMobile)
        val typedValue = TypedValue()
        val theme = context.theme
        theme.resolveAttribute(R.attr.colorSecondaryVariant, typedValue, true)
        val color = typedValue.data
        closeIcon!!.setTint(color)
        binding!!.toolbarBinding.toolbar.navigationIcon = closeIcon
        binding!!.toolbarBinding.toolbar.setNavigationOnClickListener {
            onBackPressedAction(this)
        }
    }

    /**
     * The not-found screen gets the scanned asset id together with the location id from the
     * intent's "bundleArgs".
     */
    override fun navigateToNotFound(assetId: String) {
        val locId = intent.getParcelableExtra<ScanToViewArgs>("bundleArgs")!!.locationId
        val args = bundleOf("bundleArgs" to NoAssetFoundFragmentArgs(assetId = assetId, locationId = locId))
        navController.navigate(R.id.action_suppliesLookup_to_notFound, args)
    }

    override fun permissionActivity(): AppCompatActivity = this
    override fun hasCameraPermission() = permissionHelper.hasCameraPermission()
    override fun hasLocationPermission() = permissionHelper.hasLocationPermission()
    /**
     * The receiver is keyed by permission name so that onRequestPermissionsResult can find it; a
     * second request for the same permission replaces an unanswered earlier receiver.
     */
    override fun requestCameraPermission(receiver: PermissionsReceiver?) {
        PermissionsActivity.permissionRequests[Manifest.permission.CAMERA] = receiver
        permissionHelper.requestCameraPermission()
    }
    /**
     * Stored under ACCESS_FINE_LOCATION, so a result whose first entry names a different
     * permission finds no receiver.
     */
    override fun requestLocationPermission(receiver: PermissionsReceiver?) {
        PermissionsActivity.permissionRequests[Manifest.permission.ACCESS_FINE_LOCATION] = receiver
        permissionHelper.requestLocationPermission()
    }

    override fun navigateToAsset(assetId: String, locationId: String) {
        // The detail screen receives the ids as "intentArgs", and finish removes this screen, so
        // back from the detail screen does not return to the scan.
        val intent = Intent(this, ModalAssetDetailActivity::class.java)
        val args = IntentArgs(assetId, locationId)
        intent.putExtra("intentArgs", args)
        startActivity(intent)
        finish()
    }

    /**
     * Nullable, but set once in onCreate and read with !! everywhere after that.
     */
    private var binding: FragmentHostBinding? = null
    private lateinit var navController: NavController
    private lateinit var searchViewModel: SearchViewModel
    /**
     * Built at construction with this activity; it serves both the permission checks and the
     * permission requests.
     */
    private val permissionHelper = PermissionChecker(this)

    companion object {
        const val DEFAULT_RESULT = RESULT_CANCELED

        /** The toolbar's back and close icons: goes through the back dispatcher. */
        @JvmStatic
        fun onBackPressedAction(activity: AssetScanToViewActivity) {
            // Routing through onBackPressedDispatcher lets any registered callbacks handle the
            // press first; if there are none, the activity's default back behaviour runs.
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
