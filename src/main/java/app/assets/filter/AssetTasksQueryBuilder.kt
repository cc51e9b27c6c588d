/*
 * Assembles a Couchbase Lite request for the tasks linked to one asset within one account. The
 * companion's buildAssetTasksQuery reads assetId and database from a builder instance, so the
 * builder is constructed first and then passed in; the instance does no work of its own. The
 * condition grows in steps: the BASE_KEY property is paired with "task", LOCATION_ROOT_KEY with
 * accountId, assetData.assetIds with the asset id, and completedBy gets a further test. A list of
 * task property names is then chained with the database's TagQueries source, that combined
 * condition, and a condition on parent, in that order.
 */
package app.assets.filter

import app.query2.TagQueries
import com.couchbase.lite.I_2
import com.couchbase.lite.K_2
import com.couchbase.lite.L_2
import com.couchbase.lite.c0_2
import com.couchbase.lite.d0_2
import com.couchbase.lite.n
import com.couchbase.lite.n0_2
import com.couchbase.lite.o0
import com.couchbase.lite.v_2
import com.obmevia.sightplanlib.model.BaseModel

/**
 * assetId may be null, and it goes unchecked into the assetData.assetIds test.
 */
class AssetTasksQueryBuilder(
    private val assetId: String?,
    private val database: v_2,
) {

    companion object {
        /**
         * Callers from Java can invoke this on the class itself.
         */
        @JvmStatic
        fun buildAssetTasksQuery(
            builder: AssetTasksQueryBuilder,
            accountId: String,
        ): c0_2 {
            // The account check is added to this first condition, so accountId limits every later
            // step too.
            val queryBuilder = kotlin.collections.QueryAndMapHelpers.propertyEquals(
                "task",
                L_2.i(BaseModel.BASE_KEY),
            )
                .a(L_2.i(BaseModel.LOCATION_ROOT_KEY).d(K_2(accountId)))

            // Task documents of the location whose assetData.assetIds contain this asset
            val and: I_2 = queryBuilder
                .a(
                    I_2(
                        "ARRAY_CONTAINS()",
                        listOf<L_2>(
                            L_2.i("assetData.assetIds"),
                            K_2(builder.assetId)
                        )
                    )
                )
                .a(L_2.i("completedBy").f())

            // Each string below is a task document property name. To carry another field, add an
            // entry here; the three chained calls after the list must keep their order.
            return n.b(
                n0_2(n.d),
                n0_2(n.e),
                o0.a(BaseModel.LOCATION_ROOT_KEY),
                o0.a(BaseModel.TYPE),
                o0.a("parent"),
                o0.a("completedAt"),
                o0.a("tagStatus"),
                o0.a("workspace"),
                o0.a("subType"),
                o0.a("workTypeDetail"),
                o0.a("entryPermission"),
                o0.a("place"),
                o0.a("completionSteps"),
                o0.a("tags"),
                o0.a("isEmergency"),
                o0.a("priority"),
                o0.a("priorityOffset"),
                o0.a("dueDate"),
                o0.a("createdAt"),
                o0.a("marker"),
                o0.a("name"),
                o0.a("category"),
                o0.a("subCategory"),
                o0.a("workType"),
                o0.a("suggestedWorkTypeDetailName"),
                o0.a("objectiveText"),
                o0.a(BaseModel.KEY_attachmentsMeta),
                o0.a("completionPercent"),
                o0.a("mobileDefaultToRapidMode"),
                o0.a("escalationAt"),
                o0.a("escalationState"),
                o0.a("hasTimeEvents"),
                o0.a("groupName"),
                o0.a("createdBy"),
                o0.a("assignedTo"),
                o0.a("completedBy"),
                o0.a(BaseModel.SOFT_DELETE_KEY)
            ).i(TagQueries.forDatabase(builder.database))
                .i(and)
                .i(
                    d0_2(
                        L_2.i("parent")
                            .f()
                    )
                )
        }
    }

}
