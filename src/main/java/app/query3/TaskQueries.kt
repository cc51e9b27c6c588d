/*
 * Builds task queries over the database given at construction, sourcing it through
 * TagQueries.forDatabase. queryTaskByParent combines the location root, a base key of "task" and a
 * parent id into one condition. The companion builder reaches the database through a TaskQueries
 * instance and adds a third parent-based clause. Null ids are passed into the conditions
 * unchanged.
 */
package app.query3

import app.query2.TagQueries

import com.couchbase.lite.K_2
import com.couchbase.lite.L_2
import com.couchbase.lite.c0_2
import com.couchbase.lite.d0_2
import com.couchbase.lite.e0_2
import com.couchbase.lite.n
import com.couchbase.lite.n0_2
import com.couchbase.lite.q0
import com.couchbase.lite.v_2

import com.obmevia.sightplanlib.model.BaseModel

class TaskQueries(private val database: v_2) {

    fun queryTaskByParent(locationId: String?, parentId: String?): q0 {

        return n.b(n0_2(n.d))
                .i(TagQueries.forDatabase(database))
                .i(
                        kotlin.collections.QueryAndMapHelpers.propertyEquals(locationId, L_2.i(BaseModel.LOCATION_ROOT_KEY))
                            .a(L_2.i(BaseModel.BASE_KEY).d(K_2("task")))
                            .a(L_2.i("parent").d(K_2(parentId)))
                )

    }

    companion object {
        // Tasks of the given location root, ordered by their parent
        @JvmStatic
        fun queryTasksForLocation(taskQueries: TaskQueries, locationId: String?): c0_2 {
            // Here "task" is the first argument and the base key the second, the reverse of the
            // order in queryTaskByParent.
            val whereExpression = kotlin.collections.QueryAndMapHelpers.propertyEquals(
                    "task",
                    L_2.i(BaseModel.BASE_KEY))
                    .a(L_2.i(BaseModel.LOCATION_ROOT_KEY)
                            .d(K_2(locationId)))

            return n.b(n0_2(e0_2("", "")), n0_2(n.d), n0_2(n.e))
                    .i(TagQueries.forDatabase(taskQueries.database))
                    .i(whereExpression)
                    .i(d0_2(L_2.i("parent").f()))

        }
    }
}
