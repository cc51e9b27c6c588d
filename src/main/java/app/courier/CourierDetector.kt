package app.courier

import io.reactivex.rxjava3.core.Single

/**
 * One way of telling a package's courier from its scanned barcode (local format checks or the
 * AfterShip lookup).
 */
abstract class CourierDetector {
    abstract fun detect(barcode: String): Single<PackageCourierDetectorReturnValue>
}
