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
     * Assigned in onViewCreated. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedViewModel: AssetFormViewModel

    override val assetId: String?
        get() = arguments?.getParcelable<AssetScanFragmentArgs>("bundleArgs")?.assetId

    /**
     * Throws when the arguments or their locationId are missing.
     */
    override val locationId: String
        get() = arguments?.getParcelable<AssetScanFragmentArgs>("bundleArgs")?.locationId!!

    override fun onDestroyView() {
        // Stop forwarding field edits to the view model once the view is gone.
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

        // Missing arguments or mode fall back to new-asset setup. Other modes leave the layout
        // unchanged.
        bundleArgs?.mode?.let {
            when (it) {
                AssetCaptureMode.EDIT_ASSET -> {
                    binding!!.searchField.visibility = View.VISIBLE
                }

                AssetCaptureMode.NEW_ASSET -> {
                    configureForNewAsset()
                }

                AssetCaptureMode.SWAP_ASSET -> {
                    val actionsViewModel =
                        (requireActivity() as AssetNavToolbarConfigurator)

                    actionsViewModel.setToolbarTitle(R.string.scan_asset_to_swap)
                    actionsViewModel.setToolbarNavAsBack()

                    binding!!.searchField.visibility = View.GONE
                }

                else -> Unit
            }
        } ?: configureForNewAsset()

        binding!!.searchField.addTextChangedListener(this)

        sharedViewModel =
            (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel

        sharedViewModel.navigationEvents.observe(
            viewLifecycleOwner,
            ::onNavigationEvent
        )

        sharedViewModel.events.observe(
            viewLifecycleOwner,
            ::onMessage
        )
    }

    fun configureForNewAsset() {
        val toolbarConfigurator = requireActivity() as AssetNavToolbarConfigurator
        toolbarConfigurator.setToolbarTitle(R.string.title_assets)
        toolbarConfigurator.clearToolbarMenu()
        toolbarConfigurator.setToolbarNavAsBack()

        binding!!.searchField.visibility = View.GONE
    }

    override fun afterTextChanged(p0: Editable?) {

    }

    override fun beforeTextChanged(
        cs: CharSequence?,
        p1: Int,
        p2: Int,
        p3: Int
    ) {
    }

    /**
     * Every edit, including setText from a failed scan, overwrites the client asset ID. A null
     * sequence is ignored.
     */
    override fun onTextChanged(cs: CharSequence?, p1: Int, p2: Int, p3: Int) {
        cs?.let {
            sharedViewModel.setClientAssetId(it.toString())
        }
    }

    companion object {
        const val DEFAULT_INDEX2 = 0
    }
}
