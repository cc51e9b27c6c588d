/*
 * Lets the user scan or type an asset code and hands the result to the host activity. Title,
 * toolbar, location ID and navigation all come from the activity. It must implement the four
 * interfaces cast here, or that cast throws a ClassCastException. Both barcode scans and typed
 * queries reach viewModel.submitScan with a null asset ID. The two result overrides only pass IDs
 * on for navigation.
 */
package com.obmevia.sightplanmobile.assets.creation.scan_to_view

import app.assets.list.QuerySubmit
import android.os.Bundle
import android.view.View
import com.obmevia.sightplanmobile.R
import app.scan.AssetScanNotFound
import app.scan.BarcodeScanFragment
import app.scan.LocationFound
import app.observable.ObservableLiveData
import app.taskresource.ResourceObserver

class AssetScanToViewFragment : BarcodeScanFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // configure() runs after the title and close-navigation are set, so it sees both values.
        with(requireActivity() as ScanToViewToolbarConfigurator) {
            setToolbarTitle(R.string.asset_view_scan_to_view_toolbar_title)
            setToolbarNavAsClose()
            configure()
        }
        // Typed IDs arrive through the toolbar search instead, so the fragment's own field stays
        // hidden.
        binding!!.searchField.visibility = View.GONE
        // An ID typed into the toolbar's search (submitted) is looked up as a scanned code, once
        // (the search's last event stays in it, and would come again to the next page observing).
        val searchEvents = (requireActivity() as SearchViewEventsSource).searchEvents as ObservableLiveData<Any>
        searchEvents.observe(viewLifecycleOwner, ResourceObserver(searchEvents) { event ->
            if (event is QuerySubmit) viewModel.submitScan(assetId, event.queryText, locationId)
        })
    }

    /**
     * Read from the activity on every access, so each lookup uses its current location.
     */
    override val locationId: String
        get() = (requireActivity() as AssetScanToViewLocationSource).getLocation()

    /**
     * Null means no asset is preselected: scans start from the location alone.
     */
    override val assetId: String? = null

    /**
     * Only the two IDs from the match are handed on; the activity picks the destination.
     */
    override fun onLocationFound(found: LocationFound) =
        (requireActivity() as AssetScanToViewNavDelegate).navigateToAsset(
            locationAssetId = found.locationAssetId,
            locationId = found.locationId
        )

    /**
     * Only the scanned ID reaches the activity's not-found screen.
     */
    override fun onLocationError(notFound: AssetScanNotFound) =
        (requireActivity() as AssetScanToViewNavDelegate).navigateToNotFound(
            assetScanId = notFound.assetScanId
        )

}
