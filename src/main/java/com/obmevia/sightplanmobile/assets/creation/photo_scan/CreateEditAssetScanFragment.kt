/*
 * Scan page of the asset flow, built on BarcodeScanFragment, that reads its asset and location ids
 * from the "bundleArgs" parcelable. onViewCreated sets the toolbar and the search field's
 * visibility from AssetCaptureMode. It also listens to the field and observes the shared view
 * model's navigation and event streams for the view's lifetime. Found locations go to the
 * activity's duplicate check. A failed scan puts its id in the search field, and through
 * onTextChanged into the shared view model's client asset id, which
 * AssetPhotoScanFragment.createScanRequest later reads.
 */
package com.obmevia.sightplanmobile.assets.creation.photo_scan

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.asset.AssetFormViewModel
import app.scan.AssetCaptureMode
import app.scan.AssetScanFragmentArgs
import app.scan.AssetScanNotFound
import app.scan.BarcodeScanFragment
import app.scan.LocationFound
import app.scan.MultiCallback
import app.click.LifecycleChangeDispatcher
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.AssetCreateEditNavDelegate
import com.obmevia.sightplanmobile.assets.AssetNavToolbarConfigurator
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.fragments.AssetIdDuplicateCheckDelegate

/**
 * Forwards scan callbacks to the parent activity.
 */
class CreateEditAssetScanFragment : BarcodeScanFragment(), TextWatcher {
    /**
     * Assigned in onViewCreated; onTextChanged and the parent's createScanRequest use it, so both
     * need the view to have been created.
     */
    lateinit var sharedViewModel: AssetFormViewModel

    /**
     * Null when the arguments or the assetId are missing.
     */
    override val assetId: String?
        get() = arguments?.getParcelable<AssetScanFragmentArgs>("bundleArgs")?.assetId

    /**
     * The !! throws if the arguments or their locationId are missing.
     */
    override val locationId: String
        get() = arguments?.getParcelable<AssetScanFragmentArgs>("bundleArgs")?.locationId!!

    override fun onDestroyView() {
        // Mirrors the addTextChangedListener in onViewCreated, so a destroyed field stops writing
        // into sharedViewModel.
        binding!!.searchField.removeTextChangedListener(this)
        super.onDestroyView()
    }

    override fun onLocationFound(found: LocationFound) {
        (requireActivity() as AssetIdDuplicateCheckDelegate).onDuplicateCheckResult(found)
    }

    override fun onLocationError(notFound: AssetScanNotFound) {
        // set client asset id from failed scan search
        binding!!.searchField.setText(notFound.assetScanId)

        (requireActivity() as AssetCreateEditNavDelegate).setSubmitEnabled(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundleArgs = arguments?.getParcelable<AssetScanFragmentArgs>("bundleArgs")

        // Missing arguments or mode fall back to new-asset setup. PHOTO_SCAN is the scan tab of a
        // new asset, SCAN_ONLY the scan of the asset to swap in, PHOTO_ONLY an edit (manual id).
        bundleArgs?.mode?.let {
            // A when with a block branch yields Unit, which is non-null, so the elvis fallback
            // runs only when bundleArgs or its mode is null; any other mode leaves the defaults.
            when (it) {
                AssetCaptureMode.PHOTO_ONLY -> {
                    binding!!.searchField.visibility = View.VISIBLE
                }

                AssetCaptureMode.PHOTO_SCAN -> {
                    configureForNewAsset()
                }

                AssetCaptureMode.SCAN_ONLY -> {
                    val actionsViewModel =
                        (requireActivity() as AssetNavToolbarConfigurator)

                    actionsViewModel.setToolbarTitle(R.string.scan_asset_to_swap)
                    actionsViewModel.setToolbarNavAsBack()

                    binding!!.searchField.visibility = View.GONE
                }

                else -> Unit
            }
        } ?: configureForNewAsset()

        // Added after the mode setup; onTextChanged needs sharedViewModel, which is assigned just
        // below before any text change can arrive.
        binding!!.searchField.addTextChangedListener(this)

        sharedViewModel =
            (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel

        // The loaded asset refreshes the scan header; a RESUME message restarts the scanner.
        sharedViewModel.navigationEvents.observe(viewLifecycleOwner) { MultiCallback(this, 2).invoke(it) }

        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are re-added on the next onViewCreated.
        sharedViewModel.events.observe(
            viewLifecycleOwner,
            LifecycleChangeDispatcher(this, LifecycleChangeDispatcher.CALLBACK_SCAN)
        )
    }

    /**
     * Shared by the PHOTO_SCAN branch and the missing-arguments fallback: assets title, no menu,
     * back arrow, hidden search field.
     */
    fun configureForNewAsset() {
        val toolbarConfigurator = requireActivity() as AssetNavToolbarConfigurator
        toolbarConfigurator.setToolbarTitle(R.string.title_assets)
        toolbarConfigurator.clearToolbarMenu()
        toolbarConfigurator.setToolbarNavAsBack()

        binding!!.searchField.visibility = View.GONE
    }

    /**
     * Only onTextChanged acts; this and beforeTextChanged are empty so the TextWatcher contract is
     * met.
     */
    override fun afterTextChanged(editable: Editable?) {

    }

    override fun beforeTextChanged(
        cs: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence is ignored; every change overwrites the id, and clearing the field
        // stores an empty string.
        cs?.let {
            sharedViewModel.setClientAssetId(it.toString())
        }
    }

    companion object {
        const val DEFAULT_INDEX2 = 0
    }
}
