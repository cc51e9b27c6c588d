/*
 * Builds a location query without running it. The query selects the location and locationRoot
 * properties and is scoped to the database through TagQueries. Its condition combines a softDelete
 * test, an organization test and an inclusive modifiedDate range. It also excludes documents whose
 * _id matches fixed LIKE patterns.
 */
package query.location

import com.couchbase.lite.F_2
import com.couchbase.lite.G_2
import com.couchbase.lite.H_2
import com.couchbase.lite.I_2
import com.couchbase.lite.K_2
import com.couchbase.lite.L_2
import com.couchbase.lite.n
import com.couchbase.lite.n0_2
import com.couchbase.lite.o0
import com.couchbase.lite.q0
import com.couchbase.lite.v_2
import java.util.Arrays
import app.query2.TagQueries

class LocationQueryBuilder(private val database: v_2) {

    /**
     * from and to are compared with modifiedDate after STR_TO_MILLIS, so they are epoch
     * milliseconds; for example, from=1000 and to=2000 keep dates that convert to 1000 through
     * 2000, both ends included.
     */
    fun queryLocations(from: Long, to: Long, organizationId: String?): q0 {
        // With no organization id, the condition uses only the location and locationRoot
        // properties; otherwise both are tested against the given id.
        val orgExpression = if (organizationId == null) {
            L_2.i("location").g().h(L_2.i("locationRoot").g())
        } else {
            kotlin.collections.QueryAndMapHelpers.propertyEquals(organizationId, L_2.i("location"))
                    .h(L_2.i("locationRoot").d(K_2(organizationId)))
        }
        val fromExpression: L_2 = G_2(
                I_2("STR_TO_MILLIS()", Arrays.asList<L_2>(L_2.i("modifiedDate"))),
                K_2(from), F_2.GreaterThanOrEqualTo)
        val dateExpression = fromExpression.a(
                G_2(
                        I_2("STR_TO_MILLIS()", Arrays.asList<L_2>(L_2.i("modifiedDate"))),
                        K_2(to), F_2.LessThanOrEqualTo))
        // softDelete is tested in two forms: against false, and through the second test joined by
        // h.
        val softDelete = L_2.i("softDelete").d(L_2.c(false))
                .h(L_2.i("softDelete").f())
        val whereExpression: L_2 = softDelete.a(orgExpression).a(dateExpression)

        // Each pattern becomes a LIKE test on _id, and each later test is joined to the earlier
        // ones with h; three patterns give three chained tests, and an empty list gives null.
        val excludedExpression = excludedIdPatterns.fold(null as L_2?) { expression, pattern ->
            if (expression == null) {
                G_2(L_2.i("_id"), K_2(pattern), F_2.Like)
            } else {
                expression.h(
                        G_2(L_2.i("_id"), K_2(pattern), F_2.Like)
                )
            }
        }

        val combinedWhereExpression = if (excludedExpression != null) {
            // The joined pattern tests are wrapped in H_2.Not and then added to the other
            // conditions with a.
            whereExpression.a(I_2(Arrays.asList<L_2>(excludedExpression), H_2.Not))
        } else {
            whereExpression
        }

        return n.b(n0_2(n.d), o0.a("location"), o0.a("locationRoot"))
                .i(TagQueries.forDatabase(database))
                .i(combinedWhereExpression)
    }

    companion object {
        // Documents whose ids match any of these patterns are left out of the results
        private val excludedIdPatterns = listOf("splocationimage%", "placetype%", "worktype%")
    }
}
