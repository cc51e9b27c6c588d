/*
 * Reacts to scan results for PackageScanFragment. Index 0 takes a PackageScanEvent from the
 * scanner, and any other index takes a PackageScanState from the courier lookup. A scan of a known
 * package shows the duplicate dialog. An unknown code starts a courier lookup, and its result
 * fills the search field, publishes a PackageEvent to the shared view model and marks the scan
 * handled. Unexpected types show a generic error snackbar.
 */
package app.navigation

import androidx.core.os.bundleOf
import app.base.CodeNotFound
import app.base.CodeRequestValues
import app.base.CourierFound
import app.base.CourierNotFound
import app.base.PackageFound
import app.base.PackageScanEvent
import app.base.PackageScanState
import app.packages.nav.PackageEvent
import app.status.TwoButtonDialogParams
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.model.packages.SPPackageCarrier
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.packages.scan.fragments.PackageScanFragment
import io.reactivex.rxjava3.schedulers.Schedulers
import app.packagescan.PackageScanObserver
import app.ui.ContextColorResolver

class PackageScanEventHandler(
    val fragment: PackageScanFragment,
    val index: Int
) : Function1<Any?, Unit> {

    override fun invoke(event: Any?) {
        when (index) {
            0 -> {
                // A null event, or one of another type, makes this line throw.
                val scanEvent = (event as PackageScanEvent?)!!
                // Any running scan request is cancelled before the new result is handled
                fragment.viewModel.scanDisposable?.dispose()
                when (scanEvent) {
                    is PackageFound -> {
                        // The dialog arguments carry packageId, which
                        // DuplicatePackageDialogFragment hands back when its positive button is
                        // pressed.
                        val dialogInfo = TwoButtonDialogParams(
                            R.string.package_exists,
                            R.string.okay,
                            R.string.edit_option,
                            R.string.error_title,
                            R.style.ErrorDialog
                        )
                        val dup = DuplicatePackageDialogFragment()
                        dup.arguments = bundleOf("dialogInfo" to dialogInfo, "packageId" to scanEvent.packageId)
                        dup.show(fragment.childFragmentManager, "packageDuplicateFragment")
                    }
                    is CodeNotFound -> {
                        val viewModel = fragment.viewModel
                        val requestValues = CodeRequestValues(scanEvent.code)
                        // The lookup runs on the single scheduler. It is added to
                        // compositeDisposable so it is disposed along with the view model's other
                        // subscriptions, and the two PackageScanObserver instances receive the
                        // success and error results.
                        viewModel.compositeDisposable.add(
                            viewModel.findCourierUseCase.execute(requestValues)
                                .subscribeOn(Schedulers.single())
                                .subscribe(PackageScanObserver(viewModel, 2), PackageScanObserver(viewModel, 1))
                        )
                    }
                    else -> {
                        ContextColorResolver.makeSnackbar(fragment.binding!!.root, R.string.general_error, Snackbar.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
                val state = (event as PackageScanState?)!!
                PackageScanFragment.DEFAULT_INDEX
                when (state) {
                    is CourierFound -> {
                        fragment.binding!!.searchField.setText(state.code)
                        // The carrier is resolved from the courier name, so the published event
                        // carries a carrier value rather than the raw name text.
                        fragment.sharedViewModel.setMedia(
                            PackageEvent(
                                SPPackageCarrier.carrierForString(state.courierName),
                                state.code
                            )
                        )
                        // onScanHandled runs only after both the search field and the shared event
                        // are updated, in both courier branches.
                        fragment.viewModel.onScanHandled()
                    }
                    is CourierNotFound -> {
                        fragment.binding!!.searchField.setText(state.code)
                        // Without a courier, the event carries a null carrier and only the scanned
                        // code.
                        fragment.sharedViewModel.setMedia(PackageEvent(null, state.code))
                        fragment.viewModel.onScanHandled()
                    }
                    else -> {
                        ContextColorResolver.makeSnackbar(fragment.binding!!.root, R.string.general_error, Snackbar.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
