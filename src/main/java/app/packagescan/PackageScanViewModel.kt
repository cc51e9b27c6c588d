package app.packagescan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.CodeNotFound
import app.base.LocationCodeRequest
import app.base.PackageFound
import app.base.PackageScanEvent
import app.base.PackageScanState
import app.database2.DatabaseManager
import app.timetracking.ResultConsumer
import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.facebook.imagepipeline.memory.AppHelpers
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.SPPackage
import com.obmevia.sightplanmobile.packages.scan.use_cases.GetCourierForScannedCodeUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * The package scan screen (PackageScanFragment; ServiceFactory2 selector 20). Scanned codes come in
 * on [scannedCodes]; while the screen is resumed ([refresh]) each new code is looked up among the
 * location's packages (ResultConsumer 12 -> [repository]): a known tracking number gives
 * PackageFound on [packageResult], an unknown one CodeNotFound, after which the fragment asks
 * [findCourierUseCase] for the courier and the answer lands on [courierResult].
 */
class PackageScanViewModel(
    val findCourierUseCase: GetCourierForScannedCodeUseCase,
    barcodeCleaner: AppHelpers
) : ViewModel() {

    val compositeDisposable = CompositeDisposable()

    /** The codes the camera reads, with the location they were read for. */
    val scannedCodes: PublishSubject<LocationCodeRequest> = PublishSubject.create()

    val packageResult = MutableLiveData<PackageScanEvent>()
    val courierResult = MutableLiveData<PackageScanState>()

    /** The listening to [scannedCodes]; disposed when the screen pauses. */
    var subscription: Disposable? = null

    /** The courier lookup of the current scan, cancelled when a new scan result arrives. */
    var scanDisposable: Disposable? = null

    val repository = PackageCodeLookup(barcodeCleaner)

    /**
     * (Re)starts listening for scanned codes: repeats of the same code within a second are
     * dropped, each other code is looked up.
     */
    fun refresh() {
        subscription?.dispose()
        subscription = scannedCodes
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ResultConsumer(this, 12))
    }

    /** The scan was turned into a package code; scanning goes on with the next code. */
    fun onScanHandled() {
        scanDisposable?.dispose()
        scanDisposable = null
    }

    override fun onCleared() {
        subscription?.dispose()
        scanDisposable?.dispose()
        compositeDisposable.dispose()
        super.onCleared()
    }

    /** Looks scanned codes up among the packages stored for a location. */
    class PackageCodeLookup(private val barcodeCleaner: AppHelpers) {

        /** PackageFound with the package's id when one of the location's packages has the code as its tracking number, else CodeNotFound. */
        fun getLocation(request: LocationCodeRequest): Single<PackageScanEvent> = Single.fromCallable {
            val database = DatabaseManager.getInstance().cbDatabase
            val query = QueryBuilder.select(SelectResult.expression(Meta.id), SelectResult.property("trackingNumber"))
                .from(DataSource.database(database))
                .where(
                    Expression.property(BaseModel.TYPE).equalTo(Expression.string(SPPackage.PACKAGE_DOC_TYPE))
                        .and(Expression.property(BaseModel.LOCATION_ROOT_KEY).equalTo(Expression.string(request.locationId)))
                )
            val wanted = barcodeCleaner.sanitize(request.code)
            var found: String? = null
            for (row in query.execute()) {
                val tracking = row.getString("trackingNumber") ?: continue
                if (barcodeCleaner.sanitize(tracking) == wanted) {
                    found = row.getString("id")
                    if (found != null) break
                }
            }
            val id = found
            if (id != null) PackageFound(id) else CodeNotFound(request.code)
        }
    }
}
