/*
 * Finds a package's courier by sanitizing the scanned barcode and passing it to AfterShip's
 * courier detection. The callback result is wrapped in a Single, and an empty input, a success and
 * an API error all complete through onSuccess.
 */
package app.courier

import com.aftership.sdk.AfterShip
import com.aftership.sdk.exception.AfterShipAPIException
import com.facebook.imagepipeline.memory.AppHelpers
import io.reactivex.rxjava3.core.Single

class AfterShipCourierDetector(
    private val afterShip: AfterShip,
    private val barcodeScannerSanitizer: AppHelpers
) : CourierDetector() {

    override fun detect(barcode: String): Single<PackageCourierDetectorReturnValue> {
        return Single.create {
            val match = barcodeScannerSanitizer.sanitize(barcode)
            if (match.isNotEmpty()) {
                afterShip.detectCouriers(match, object : AfterShip.Callback {
                    override fun onSuccess(slugs: MutableList<String>) {
                        // Takes the first detected slug. An empty list gives a null courier, while
                        // failures give an empty string.
                        it.onSuccess(PackageCourierDetectorReturnValue(slugs.firstOrNull()))
                    }

                    override fun onError(error: AfterShipAPIException) {
                        // API errors are swallowed and reported as an empty courier, so they never
                        // reach subscribers as errors.
                        it.onSuccess(PackageCourierDetectorReturnValue(""))
                    }
                })
            } else {
                it.onSuccess(PackageCourierDetectorReturnValue(""))
            }
        }
    }

}
