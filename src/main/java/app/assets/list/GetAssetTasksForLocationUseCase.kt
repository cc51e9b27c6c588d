package app.assets.list

import app.query2.TagQueries
import com.couchbase.lite.K_2
import com.couchbase.lite.L_2
import com.couchbase.lite.n
import com.couchbase.lite.o0
import com.couchbase.lite.q0
import com.couchbase.lite.v_2

/**
 * The query of a location's asset pages (its "location-assets" documents): each row holds a page's
 * "assets" dictionary, which the slim asset parser reads.
 */
class GetAssetTasksForLocationUseCase {
    companion object {
        @JvmStatic
        fun query(locationId: String, database: v_2): q0 =
            n.b(o0.a("assets"))
                .i(TagQueries.forDatabase(database))
                .i(
                    kotlin.collections.QueryAndMapHelpers.propertyEquals("location-assets", L_2.i("type"))
                        .a(L_2.i("locationRoot").d(K_2(locationId)))
                )
    }
}
