/*
 * Builds a Couchbase Lite query for the place-association documents of one resident at one
 * location. The class keeps the database handle it queries against and exposes the document field
 * names as constants. residentPlaceAssociationQuery only builds the Query and returns it; the
 * caller runs it and reads the selected columns by these same names.
 */
package com.obmevia.sightplanlib.model.user

import com.couchbase.lite.v_2 as Database
import com.couchbase.lite.L_2 as Expression
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.couchbase.lite.DataSource as QuerySources

class PlaceAssociationQuerier (private val database: Database) {

    companion object {
        const val PLACE_ASSOCIATION = "place-association"
        const val PLACE_ASSOCIATION_RESIDENT_STATE = "residentState"
        const val PLACE_ASSOCIATION_RESIDENT_ID = "residentId"
        const val PLACE_ASSOCIATION_LOCATION_ID = "locationId"
        const val PLACE_ASSOCIATION_PLACE_ID = "placeId"
        const val PLACE_ASSOCIATION_BUILDING_ID = "buildingId"
        const val PLACE_ASSOCIATION_UNIT_NAME = "unitName"
        const val PLACE_ASSOCIATION_BUILDING_NAME = "buildingName"
        const val PLACE_ASSOCIATION_BED_ID = "bedId"
        const val PLACE_ASSOCIATION_MOVE_IN_DATE = "moveInDate"
        const val PLACE_ASSOCIATION_MOVE_OUT_DATE = "moveOutDate"
    }

    /**
     * Matches on type "place-association" plus exact equality of both ids, so each matching
     * document yields one row with state, place id and move-in and move-out dates.
     */
    fun residentPlaceAssociationQuery(residentId : String, locationId : String): Query {
        return QueryBuilder.select(
            SelectResult.property(PLACE_ASSOCIATION_RESIDENT_STATE),
            SelectResult.property(PLACE_ASSOCIATION_PLACE_ID),
            SelectResult.property(PLACE_ASSOCIATION_MOVE_IN_DATE),
            SelectResult.property(PLACE_ASSOCIATION_MOVE_OUT_DATE)
        ).from(
            QuerySources.fromDatabase(database)
        ).where(
            Expression.property("type").equalTo(Expression.string(PLACE_ASSOCIATION))
                .and(Expression.property(PLACE_ASSOCIATION_RESIDENT_ID).equalTo(Expression.string(residentId)))
                .and(Expression.property(PLACE_ASSOCIATION_LOCATION_ID).equalTo(Expression.string(locationId)))
        )
    }
}
