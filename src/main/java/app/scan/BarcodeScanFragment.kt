/*
 * Base screen for scanning a location barcode: subclasses give the location id and optional asset
 * id, and decide what a found or missing location does. Barcodes decoded by ScannerFragment go to
 * LocationScanViewModel.submitScan, and its results come back through resultLiveData to
 * onLocationFound or onLocationError. The view model's scan subscription is opened in onResume and
 * disposed in onPause, so barcodes submitted while paused reach no subscriber.
 */
package app.scan

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.taskresource.ResourceObserver
import app.ui.ContextColorResolver
import com.google.android.material.snackbar.Snackbar
import com.google.mlkit.vision.barcode.common.Barcode
import com.obmevia.sightplanmobile.R

abstract class BarcodeScanFragment : ScannerFragment() {

    abstract val locationId: String
    abstract val assetId: String?

    val viewModel: LocationScanViewModel by viewModels { viewModelFactory }

    /**
     * Reports a scan failure as a short snackbar on the root view; binding must be set, or the !!
     * throws.
     */
    private fun onScanFailure() {
        ContextColorResolver.make(binding!!.root, R.string.fail_scan_code, Snackbar.LENGTH_SHORT).show()
    }

    abstract fun onLocationError(assetScanNotFound: AssetScanNotFound)

    abstract fun onLocationFound(locationFound: LocationFound)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.searchField.setHint(R.string.search_for_a_location)
        binding!!.searchField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))

        binding!!.titleView.run {
            visibility = View.VISIBLE
            setText(R.string.location_scan)
        }

        binding!!.searchField.run {
            setHint(R.string.search_for_a_location)
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
        }

        // The observer is bound to viewLifecycleOwner, so it is removed with the view. Result
        // types other than these two are ignored. Each result is taken once: the view made again
        // on coming back is not given the last one again.
        viewModel.resultLiveData.observe(viewLifecycleOwner, ResourceObserver(viewModel.resultLiveData, Observer { result ->
            when (result) {
                is AssetScanNotFound -> onLocationError(result)
                is LocationFound -> onLocationFound(result)
            }
        }))
    }

    /**
     * Each barcode is submitted separately; submitScan drops null or empty display values, and the
     * 500 ms throttleLast downstream keeps only the last scan in each window.
     */
    override fun onSuccess(barcodes: List<Barcode>) {
        barcodes.forEach { code ->
            viewModel.submitScan(assetId, code.displayValue, locationId)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.subscribeToScans()
    }

    override fun onPause() {
        super.onPause()
        viewModel.scanDisposable?.dispose()
    }

    /**
     * Any scanner exception only shows the failure snackbar; the exception itself is not logged
     * here.
     */
    override fun onFailure(exception: Exception) {
        onScanFailure()
    }
}
