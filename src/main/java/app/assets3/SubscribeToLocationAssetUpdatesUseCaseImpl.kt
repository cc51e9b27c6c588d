/*
 * Turns a location id into a live stream of asset update responses. observeLocationAssets builds a
 * database query, wraps it in a QueryObservable, switches each result set to a single from
 * ResultsToSingleMapper, logs it, switches again through ChainedMapperFunction and flat-maps the
 * outcome into AssetUpdateResponse values. The file-level suppression covers the casts of these
 * mapper objects to generic RxJava function types.
 */
@file:Suppress("UNCHECKED_CAST")

package app.assets3

import io.reactivex.rxjava3.core.SingleSource
import app.assets.filter.LocationAssetUpdateLogger
import app.assets.filter.ResultsToSingleMapper
import app.database2.DatabaseManager
import app.database2.QueryObservable
import com.couchbase.lite.DataSource as DatabaseSources
import app.timetracking.ChainedMapperFunction
import com.couchbase.lite.K_2
import com.couchbase.lite.L_2
import com.couchbase.lite.n
import com.couchbase.lite.n0_2
import com.couchbase.lite.o0
import com.obmevia.sightplanmobile.assets.usecase.SubscribeToLocationAssetUpdatesUseCase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import kotlin.collections.QueryAndMapHelpers

class SubscribeToLocationAssetUpdatesUseCaseImpl(val assetListUpdateSource: AssetUpdateSources) : SubscribeToLocationAssetUpdatesUseCase {
    public fun observeLocationAssets(requestValues: LocationAssetsRequest): Observable<AssetUpdateResponse> {
        val updateSource = assetListUpdateSource
        val locationId = requestValues.locationId
        val assetQueries = updateSource.locationAssetUpdateSource
        // The query runs against the database held by the DatabaseManager singleton, not one
        // reached through assetListUpdateSource.
        val database = DatabaseManager.getInstance().cbDatabase

        // Selects the page index of every asset document that belongs to the location
        val query = n.b(n0_2(n.d), n0_2(n.e), o0.a("pageIndex"))
            .i(DatabaseSources.of(database))
            .i(QueryAndMapHelpers.propertyEquals("location-assets", L_2.i("type"))
                .a(L_2.i("locationRoot").d(K_2(locationId))))

        // switchMapSingle drops a pending single when the query emits again, so only the newest
        // result set reaches the logger and the later steps; both switch steps receive locationId.
        return QueryObservable(query)
            .switchMapSingle(ResultsToSingleMapper(assetQueries, locationId, 1))
            .doOnNext(LocationAssetUpdateLogger as Consumer<Any>)
            .switchMapSingle(ChainedMapperFunction(9, updateSource, locationId) as Function<Any, SingleSource<Any>>)
            .flatMap(AssetResultMapper.eventMapper as Function<Any, ObservableSource<AssetUpdateResponse>>)
    }
}
