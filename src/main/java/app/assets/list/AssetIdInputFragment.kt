/*
 * Collects an asset ID, typed into the search field or filled from a scan result, and copies each
 * edit into the shared form view model that the hosting activity supplies. onViewCreated attaches
 * the field's text watcher, takes the shared view model and observes its navigation, event and
 * upload-state streams. Each navigation event writes the view model's stored ID back into the
 * field. onResume attaches a keyboard monitor and onPause detaches and drops it, so the title is
 * hidden only while the keyboard is up on a resumed screen. Scan outcomes arrive through
 * onLocationFound, which is passed to the activity, and through onLocationError.
 */
package app.assets.list

import app.click.LifecycleChangeDispatcher
import app.assets.list.AssetScanAddIDUnderSwipeFragmentArgs as AssetScanAddIdArgs

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import app.asset.AssetFormViewModel
import app.scan.AssetScanNotFound
import app.scan.BarcodeScanFragment
import app.scan.LocationFound
import com.obmevia.sightplanlib.util.ui.SoftKeyboard
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.AssetNavToolbarConfigurator
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.fragments.AssetIdDuplicateCheckDelegate

class AssetIdInputFragment : BarcodeScanFragment(), TextWatcher, SoftKeyboard.SoftKeyboardListener {

    lateinit var sharedViewModel: AssetFormViewModel
    var softKeyboardMonitor: SoftKeyboardHelper? = null

    override fun onKeyboardHidden() {
        binding!!.titleView.visibility = View.VISIBLE
    }

    override fun onKeyboardShown() {
        binding!!.titleView.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        softKeyboardMonitor?.removeKeyboardListener(this)
        softKeyboardMonitor?.stop()
        softKeyboardMonitor = null
    }

    override fun onResume() {
        super.onResume()
        // A new monitor is built on the binding root at each resume, so that it pairs with the
        // teardown in onPause and no listener outlives a pause.
        softKeyboardMonitor = SoftKeyboardHelper(binding!!.root).apply {
            addKeyboardListener(this@AssetIdInputFragment)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // no op
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no op
    }

    /**
     * The whole current text is pushed on each change, and a null sequence skips the view-model
     * update but still re-runs the toolbar setup.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.also {
            sharedViewModel.setClientAssetId(it.toString())
        }
        configureToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureToolbar()
        // onTextChanged reads the lateinit sharedViewModel, so it has to be assigned before the
        // field's text first changes, as happens below.
        binding!!.searchField.addTextChangedListener(this)

        val sharedVm = (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
        sharedViewModel = sharedVm
        sharedVm.navigationEvents.observe(viewLifecycleOwner) {
            // setText fires onTextChanged, so the same ID is written straight back into the view
            // model and the toolbar is configured again.
            binding!!.searchField.setText((requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.getClientAssetId())
        }
        sharedVm.events.observe(viewLifecycleOwner, LifecycleChangeDispatcher(this, LifecycleChangeDispatcher.CALLBACK_BARCODE_SCAN))
        sharedVm.uploadState.observe(viewLifecycleOwner) {
            // Each upload-state value is treated as a string resource ID and shown as a long
            // toast.
            Toast.makeText(requireActivity(), getString(it as Int), Toast.LENGTH_LONG).show()
        }
    }

    override val assetId: String?
        get() = arguments?.getParcelable<AssetScanAddIdArgs>("args")?.docAssetId

    /**
     * Requires an "args" parcelable in the arguments; when the bundle or the entry is absent, the
     * !! throws.
     */
    override val locationId: String
        get() = arguments?.getParcelable<AssetScanAddIdArgs>("args")?.locationId!!

    override fun onLocationFound(found: LocationFound) {
        (requireActivity() as AssetIdDuplicateCheckDelegate).onDuplicateCheckResult(found)
    }

    override fun onLocationError(notFound: AssetScanNotFound) {
        // setText goes through onTextChanged, so the scanned but unmatched ID also lands in the
        // view model.
        binding!!.searchField.setText(notFound.assetScanId)
        viewModel.subscribeToScans()
    }

    /**
     * Runs on view creation and after every text change: it clears the menu, then sets the close
     * navigation and title, and calls refreshToolbar last so that all three take effect.
     */
    private fun configureToolbar() {
        (requireActivity() as AssetNavToolbarConfigurator).apply {
            clearToolbarMenu()
            setToolbarNavAsClose()
            setToolbarTitle(R.string.record_asset)
            refreshToolbar()
        }
        binding!!.searchField.visibility = View.VISIBLE
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
