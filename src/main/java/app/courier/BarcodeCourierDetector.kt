package app.courier

import tracking.TrackingNumberValidator
import com.facebook.imagepipeline.memory.r
import io.reactivex.rxjava3.core.Single

/**
 * Picks a courier from local checkers only. An empty sanitized barcode or no match still succeeds,
 * with an empty courier string, so this Single never signals an error.
 */
class BarcodeCourierDetector(
    private val barcodeSanitizer: r,
    private val uspsCourierCodeChecker: TrackingNumberValidator,
    private val fedExCourierCodeChecker: TrackingNumberValidator,
    private val upsCourierCodeChecker: TrackingNumberValidator,
    private val dhlCourierCodeChecker: TrackingNumberValidator
) : CourierDetector() {

    override fun detect(barcode: String): Single<PackageCourierDetectorReturnValue?> {
        return Single.create {
            val match = barcodeSanitizer
                .sanitize(barcode)
            // Every branch checks for emptiness first, so no checker is ever given an empty
            // string. If a code fits several formats, USPS wins, then FedEx, then UPS.
            when {
                // Checkers are tried in order; the first one that matches decides the courier
                match.isNotEmpty() && uspsCourierCodeChecker.matches(match) -> {
                    it.onSuccess(
                        PackageCourierDetectorReturnValue(
                            uspsCourierCodeChecker.courier
                        )
                    )
                }
                match.isNotEmpty() && fedExCourierCodeChecker.matches(match) -> {
                    it.onSuccess(
                        PackageCourierDetectorReturnValue(
                            fedExCourierCodeChecker.courier
                        )
                    )
                }
                match.isNotEmpty() && upsCourierCodeChecker.matches(match) -> {
                    it.onSuccess(
                        PackageCourierDetectorReturnValue(
                            upsCourierCodeChecker.courier
                        )
                    )
                }
                match.isNotEmpty() && dhlCourierCodeChecker.matches(match) -> {
                    it.onSuccess(
                        PackageCourierDetectorReturnValue(
                            dhlCourierCodeChecker.courier
                        )
                    )
                }
                else -> it.onSuccess(PackageCourierDetectorReturnValue(""))
            }
        }
    }
}
