/*
 * Reads the residents of the session's current location from the Couchbase Lite database. On
 * construction it points the inherited database at DatabaseManager's shared one and builds a query
 * for that location's residents document. It runs the query once to seed residentsFlow and takes
 * residentsDocument from that first result. getResident then looks residents up by id in that
 * document.
 */
package app.residents

import app.attachment.video.AppEventBase
import app.database2.DatabaseManager
import app.di2.AppSession
import app.query2.TagQueries
import com.couchbase.lite.K_2
import com.couchbase.lite.L_2
import com.couchbase.lite.k0
import com.couchbase.lite.n
import com.couchbase.lite.o0
import com.couchbase.lite.v_2
import com.couchbase.lite.x
import com.obmevia.sightplanlib.model.BaseModel
import kotlin.collections.QueryAndMapHelpers
import kotlinx.coroutines.flow.MutableStateFlow

class ResidentsRepository : AppEventBase(0) {
    /**
     * Kotlin runs this block before the property initializers below, so queryResidents already
     * sees the database.
     */
    init {
        database = DatabaseManager.getInstance().cbDatabase
    }

    // Matches the location-residents document of the current location.
    val residentsQuery = QueryAndMapHelpers.propertyEquals("location-residents", L_2.i(BaseModel.TYPE))
        .a(n.d.d(K_2("locationresidents:" + (AppSession.getInstance().location?.docId()))))

    val residentsFlow = MutableStateFlow(queryResidents())
    /**
     * Read once, from the flow's initial value at construction.
     */
    val residentsDocument: x? = residentsFlow.value?.e("residents")

    /**
     * Throws when there is no residents document or the id is absent from it.
     */
    fun getResident(resID: String): x {
        val dict = residentsDocument
        if (dict != null) {
            val residents = dict.j()
            if (residents.contains(resID)) {
                val resIdentifier = dict.g(resID)
                return resIdentifier!!
            }
        }
        throw Exception("Resident doesn't exist in dictionary")
    }


    fun queryResidents(): k0? {
        val query = n.b(o0.a("residents"))
            .i(TagQueries.forDatabase(database as v_2)).i(residentsQuery)
        // Only the first row is used, and null is returned when nothing matches.
        return query.execute().firstOrNull()
    }
}
