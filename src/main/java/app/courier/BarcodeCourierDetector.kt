/*
 * Finds a package's courier offline. The barcode is sanitized once, then tested against the USPS,
 * FedEx, UPS and DHL tracking-number validators in that order. The carrierName of the first
 * validator that matches is emitted through a Single. An empty sanitized string, or no match at
 * all, yields an empty courier.
 */
package app.courier

import tracking.TrackingNumberValidator
import com.facebook.imagepipeline.memory.AppHelpers
import io.reactivex.rxjava3.core.Single

class BarcodeCourierDetector(
    private val barcodeSanitizer: AppHelpers,
    private val uspsCourierCodeChecker: TrackingNumberValidator,
    private val fedExCourierCodeChecker: TrackingNumberValidator,
    private val upsCourierCodeChecker: TrackingNumberValidator,
    private val dhlCourierCodeChecker: TrackingNumberValidator
) : CourierDetector() {

    override fun detect(barcode: String): Single<PackageCourierDetectorReturnValue> {
        return Single.create {
            // Runs inside Single.create, so sanitizing and matching happen again on each
            // subscription, not when detect is called.
            val match = barcodeSanitizer
                .sanitize(barcode)
            // Each branch repeats the isNotEmpty check, so validators are never asked about an
            // empty string.
            when {
                // Checkers are tried in order; the first one that matches decides the courier
                match.isNotEmpty() && uspsCourierCodeChecker.matchesCode(match) -> {
                    it.onSuccess(
                        PackageCourierDetectorReturnValue(
                            uspsCourierCodeChecker.carrierName
                        )
                    )
                }
                // Reached only when USPS did not match, so a number both validators accept is
                // reported as USPS.
                match.isNotEmpty() && fedExCourierCodeChecker.matchesCode(match) -> {
                    it.onSuccess(
                        PackageCourierDetectorReturnValue(
                            fedExCourierCodeChecker.carrierName
                        )
                    )
                }
                match.isNotEmpty() && upsCourierCodeChecker.matchesCode(match) -> {
                    it.onSuccess(
                        PackageCourierDetectorReturnValue(
                            upsCourierCodeChecker.carrierName
                        )
                    )
                }
                // DHL is tried last, so a number it shares with any earlier courier is never
                // reported as DHL.
                match.isNotEmpty() && dhlCourierCodeChecker.matchesCode(match) -> {
                    it.onSuccess(
                        PackageCourierDetectorReturnValue(
                            dhlCourierCodeChecker.carrierName
                        )
                    )
                }
                else -> it.onSuccess(PackageCourierDetectorReturnValue(""))
            }
        }
    }
}
