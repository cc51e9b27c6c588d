/*
 * Looks up the courier for a scanned code. It holds a local and a remote CourierDetector and
 * builds its result by handing itself and the request to an EmitterDispatcher selected with 14.
 */
package app.base

import app.courier.CourierDetector
import app.emitters.EmitterDispatcher
import com.obmevia.sightplanmobile.packages.scan.use_cases.GetCourierForScannedCodeUseCase
import io.reactivex.rxjava3.core.Single

class CourierLookupUseCase(
        val localCourierDetector: CourierDetector,
        val remoteCourierDetector: CourierDetector
) : GetCourierForScannedCodeUseCase {
    /**
     * The Single is built as Single<Any> and cast, so the emitter must emit only PackageScanState
     * values.
     */
    @Suppress("UNCHECKED_CAST")
    override fun execute(requestValues: CodeRequestValues): Single<PackageScanState> =
            Single.create<Any>(EmitterDispatcher(14, this, requestValues)) as Single<PackageScanState>
}
