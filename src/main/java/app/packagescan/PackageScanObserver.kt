package app.packagescan

import app.base.CourierNotFound
import app.base.PackageScanEvent
import app.base.PackageScanState
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * The package scan's result handlers: kind 3 publishes the package lookup's event, kind 0 logs a
 * failed lookup; kind 2 publishes the courier lookup's state, kind 1 logs a failed courier lookup.
 */
class PackageScanObserver(private val viewModel: PackageScanViewModel, private val kind: Int) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            0 -> Timber.e(value as Throwable, "Package lookup for the scanned code failed")
            1 -> Timber.e(value as Throwable, "Courier lookup for the scanned code failed")
            2 -> viewModel.courierResult.postValue(value as PackageScanState)
            else -> viewModel.packageResult.postValue(value as PackageScanEvent)
        }
    }
}
