/*
 * Turns submitted scan codes into a throttled stream of lookup requests for a location asset.
 * submitScan pushes request values onto scanSubject. subscribeToScans must run first for a push to
 * be seen, and it subscribes a ResultConsumer with kind 2 to the throttled stream. scanLocation
 * instead resolves one code directly by blocking on the use case.
 */
package app.scan

import app.assets3.GetLocationAssetForScanCodeInteractor
import app.assets3.GetLocationAssetForScanRequestValues
import app.events.DisposableViewModel
import app.observable.ObservableLiveData
import app.timetracking.ResultConsumer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class LocationScanViewModel constructor(val getLocationAssetForScanUseCase: GetLocationAssetForScanCodeInteractor): DisposableViewModel() {

    val locationLiveData = ObservableLiveData<AssetNavDestination>()

    /**
     * Same object as locationLiveData, under a second name.
     */
    val resultLiveData: ObservableLiveData<AssetNavDestination> = locationLiveData

    val scanSubject: PublishSubject<GetLocationAssetForScanRequestValues> = PublishSubject.create()

    var scanDisposable: Disposable? = null

    fun submitScan(asset: String?, scanCode: String?, locationId: String) {
        // Null and empty codes are dropped, but a whitespace-only code such as " " is still sent.
        if (scanCode.isNullOrEmpty()) {
            return
        }
        val requestValues = GetLocationAssetForScanRequestValues(asset, scanCode, locationId)
        scanSubject.onNext(requestValues)
    }

    fun scanLocation(assetOuterId: String?, code: String, locationId: String): AssetNavDestination {
        // Blank codes, whitespace included, return AssetScanNotFound without calling the use case;
        // otherwise this blocks the calling thread until the use case's result arrives.
        return if (code.isBlank()) {
            AssetScanNotFound(code)
        } else {
            val requestValues = GetLocationAssetForScanRequestValues(assetOuterId, code, locationId)
            getLocationAssetForScanUseCase.execute(requestValues).blockingGet() as AssetNavDestination
        }
    }

    fun subscribeToScans() {
        // Disposes any earlier subscription first, so repeated calls never stack subscribers.
        scanDisposable?.dispose()
        // throttleLast emits the latest request at the end of each 500 ms window: scans at 0, 100
        // and 300 ms yield only the 300 ms one, emitted at 500 ms.
        scanDisposable = scanSubject
            .throttleLast(500L, TimeUnit.MILLISECONDS)
            .subscribe(ResultConsumer(this, 2)).also {
                compositeDisposable.add(it)
            }
    }
}
