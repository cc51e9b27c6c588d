/*
 * Barcode scan screen for replacement. It sets up the toolbar and search field by the capture mode
 * in its bundleArgs, copies typed text into the shared form view model as the client asset id, and
 * forwards lookup results to the hosting activity. A found location goes to the activity's
 * duplicate check; a miss shows a red error title and resubscribes to scans. The host activity
 * must implement the toolbar, view model source and duplicate check interfaces, or the casts
 * throw.
 */
package com.obmevia.sightplanmobile.assets.replacement

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.asset.AssetFormViewModel
import app.scan.AssetScanFragmentArgs
import app.click.LifecycleChangeDispatcher
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.AssetNavToolbarConfigurator
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.fragments.AssetIdDuplicateCheckDelegate
import app.scan.AssetCaptureMode
import app.scan.AssetScanNotFound
import app.scan.BarcodeScanFragment
import app.scan.LocationFound
import app.scan.MultiCallback

class ReplaceAssetScanFragment : BarcodeScanFragment(), TextWatcher {

    private lateinit var sharedViewModel: AssetFormViewModel

    /**
     * Each change sends the whole field text rather than the changed span; a null sequence is
     * skipped.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null) {
            sharedViewModel.setClientAssetId(s.toString())
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments, or a missing mode, fall into the SCAN_ONLY branch.
        when (arguments?.getParcelable<AssetScanFragmentArgs>("bundleArgs")?.mode) {
            null, AssetCaptureMode.SCAN_ONLY -> {
                setupToolbarForScan()
            }
            AssetCaptureMode.PHOTO_ONLY -> {
                binding!!.searchField.visibility = View.VISIBLE
            }
            AssetCaptureMode.PHOTO_SCAN -> {
                (requireActivity() as AssetNavToolbarConfigurator).run {
                    setToolbarTitle(R.string.new_asset_title)
                    clearToolbarMenu()
                    setToolbarNavAsBack()
                }
                binding!!.searchField.visibility = View.GONE
            }
            else -> {
            }
        }

        // set search
        binding!!.searchField.addTextChangedListener(this)
        // watch update

        this.sharedViewModel = (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel

        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // rather than with the fragment.
        sharedViewModel.navigationEvents.observe(viewLifecycleOwner) { MultiCallback(this, 11).invoke(it) }
        sharedViewModel.events.observe(viewLifecycleOwner, LifecycleChangeDispatcher(this, 10))

    }

    /**
     * Returns null when arguments or bundleArgs are absent, whereas locationId below throws
     * NullPointerException in that case.
     */
    override val assetId: String? get() {
        arguments?.getParcelable<AssetScanFragmentArgs>("bundleArgs")?.let {
            return it.assetId
        } ?: return null
    }

    override val locationId: String
        get() = arguments?.getParcelable<AssetScanFragmentArgs>("bundleArgs")?.locationId!!

    override fun onLocationFound(found: LocationFound) {
        (requireActivity() as AssetIdDuplicateCheckDelegate).onDuplicateCheckResult(found)
    }

    override fun onDestroyView() {
        // The listener is removed before super.onDestroyView, while binding is still available.
        binding!!.searchField.removeTextChangedListener(this)
        super.onDestroyView()
    }

    override fun onLocationError(notFound: AssetScanNotFound) {
        binding!!.searchField.setText(notFound.assetScanId)

        val errorColor = Color.RED

        binding!!.titleView.setVisibility(View.VISIBLE)
        binding!!.titleView.setText(R.string.asset_id_not_found)

        binding!!.titleView.setTextColor(errorColor)
        // Masking Color.RED, 0xFFFF0000, with 0x50FFFFFF keeps the red channel but lowers alpha to
        // 0x50, giving 0x50FF0000, a translucent red backdrop.
        binding!!.titleView.setBackgroundColor(Color.RED and 0x50FFFFFF)

         // Resubscribing lets scanning continue after an unknown id.
         viewModel.subscribeToScans()
    }


    private fun setupToolbarForScan() {
        (requireActivity() as AssetNavToolbarConfigurator).run {
            setToolbarTitle(R.string.tap_to_replace)
            clearToolbarMenu()
            setToolbarNavAsBack()
        }
        binding!!.searchField.visibility = View.GONE
    }

    companion object {
        const val REQUEST_CODE_NONE = 0
    }
}
