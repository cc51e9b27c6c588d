/*
 * Queries the given database for "temp-asset-data" documents whose assetDocId equals a given id
 * and returns the rows. It selects the media, docId and tagState properties and scopes the query
 * to the database through TagQueries. It adds a last clause over modifiedDate before running, and
 * returns the result as an untyped list.
 */
package asset.media

import app.attachments.AttachmentIdParser
import com.couchbase.lite.K_2
import com.couchbase.lite.L_2
import com.couchbase.lite.d0_2
import com.couchbase.lite.n
import com.couchbase.lite.n0_2
import com.couchbase.lite.o0
import com.couchbase.lite.v_2
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import app.assets.filter.LocalAssetMediaDataSource
import app.network2.ResponseParser
import app.query2.TagQueries
import support.ScheduleGroupLabels

class AssetTempDataQuery(
        localDatabaseManager: LocalDatabaseManager,
        val assetMediaDataSource: LocalAssetMediaDataSource,
        private val cacheKeyBuilder: ResponseParser,
        private val attachmentIdParser: AttachmentIdParser,
        private val assetMediaQuerier: ScheduleGroupLabels
) {
    /**
     * Both the id and the database come from the caller on each call.
     */
    fun queryTempAssetData(id: String, database: v_2): ArrayList<*> {
        val query = n.b(n0_2(n.d), o0.a("media"), o0.a("docId"), o0.a("tagState"))
                .i(TagQueries.forDatabase(database))
                .i(kotlin.collections.QueryAndMapHelpers.propertyEquals("temp-asset-data", L_2.i("type"))
                        .a(L_2.i("assetDocId").d(K_2(id))))

        return query.i(d0_2(L_2.i("modifiedDate")))
                .execute()
                .a()
    }
}
