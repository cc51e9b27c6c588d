/*
 * Looks up, in the local Couchbase Lite database, every asset-cheat-sheet document whose id
 * property contains the location id. It gathers the strings in each one's makes array into one
 * sorted list with blank entries removed. The list is both returned and kept in makeListFiltered,
 * which the view model filters later; a failed query returns the kept list instead.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.make

import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.L_2 as Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import app.database2.DatabaseManager
import com.couchbase.lite.DataSource
import timber.log.Timber

class MakeSelectionRepository {

    /**
     * Starts empty, so readers see an empty list until a query succeeds.
     */
    @Volatile
    var makeListFiltered = ArrayList<String>()

    fun getMakeList(locationId: String?): ArrayList<String> {
        val database = DatabaseManager.getInstance().cbDatabase

        val scheme = DataSource.database(database)
        // A null locationId becomes the text null in the like pattern, giving %null%. Meta.id is
        // selected, but only makes is read below.
        val query = QueryBuilder.select(SelectResult.expression(Meta.id), SelectResult.property("makes"))
                .from(scheme)
                .where(
                        Expression.property("type").equalTo(Expression.string("asset-cheat-sheet")).and(
                                Expression.property("id")
                                        .like(Expression.string("%" + locationId + "%"))
                        )
                )

        try {
            val resultset = query.execute()

            val makeListUnfiltered = ArrayList<String>()

            for (result in resultset) {

                val makes = result.getArray("makes")

                makes?.forEach {
                    makeListUnfiltered.add(it as String)
                }
            }

            // Sorts before dropping blank entries, then replaces the cache that filterList reads
            // (on the main thread, while this runs on another): only the finished list is put there.
            // Duplicates from separate documents are kept.
            val makes = makeListUnfiltered.sorted().toCollection(arrayListOf())

            // For example, [Ford, a space-only entry, Acme] sorts to [space, Acme, Ford] and ends
            // as [Acme, Ford]; the sort is case-sensitive, so Zeta comes before acme.
            makes.removeAll {
                it.isBlank()
            }
            makeListFiltered = makes

            Timber.d("Sucess")
            return makes
        } catch (e: CouchbaseLiteException) {
            Timber.e(e, "MakeSelectionViewModel failed to run query!")
            // Returns the list kept by the last successful call, which may belong to another
            // location.
            return makeListFiltered
        }
    }

}
