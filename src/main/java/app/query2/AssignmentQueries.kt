/*
 * Builds two queries over the data source from TagQueries.forDatabase without running them: one
 * for note documents tied to an assignment and one for the names of a set of teams. Each method
 * adds conditions to a select list and returns the query for the caller to execute.
 */
package app.query2

import com.couchbase.lite.E_2
import com.couchbase.lite.F_2
import com.couchbase.lite.G_2
import com.couchbase.lite.K_2
import com.couchbase.lite.L_2
import com.couchbase.lite.n
import com.couchbase.lite.n0_2
import com.couchbase.lite.o0
import com.couchbase.lite.q0
import com.couchbase.lite.v_2
import kotlin.collections.QueryAndMapHelpers

class AssignmentQueries(val database: v_2) {

  /**
   * assignmentId is used twice: once against the assignmentId property, and once in the nested
   * chain against packageId.
   */
  fun assignmentNotesQuery(assignmentId: String?): q0 {
    val query =
        n.b(
            n0_2(n.d),
            o0.a("createdAt"),
            o0.a("residentVisible"),
        )
            .i(TagQueries.forDatabase(database))
            .i(
                QueryAndMapHelpers.propertyEquals("note", L_2.i("type"))
                    .a(
                        QueryAndMapHelpers.propertyEquals(assignmentId, L_2.i("assignmentId"))
                            .h(
                                L_2.i("packageId").d(K_2(assignmentId)),
                            ),
                    ),
            )

    return query
  }

  fun teamNamesQuery(teamIds: Set<String>, scopeId: String?): q0 {
    // Each id becomes its own value in the IN list. The Set keeps ids distinct, so {"a","b"} gives
    // two values.
    val inClause = teamIds.map<String, L_2> { K_2(it) }.toTypedArray()
    val typeWhere = QueryAndMapHelpers.propertyEquals("team", L_2.i("type"))
    val idProperty = L_2.i("_id")
    // An IN clause needs at least one value
    if (inClause.size <= 0) {
      throw IllegalArgumentException("empty 'IN'.")
    }
    var teamNamesWhere = typeWhere.a(G_2(idProperty, E_2(inClause.asList()), F_2.In))
    // A null scopeId adds no scope condition, so matching teams are not limited by scopeId.
    if (scopeId != null) {
      teamNamesWhere = teamNamesWhere.a(L_2.i("scopeId").d(K_2(scopeId)))
    }
    val query =
        n.b(
                n0_2(n.d),
                o0.a("teamName"),
            )
            .i(TagQueries.forDatabase(database))
            .i(teamNamesWhere)

    return query
  }
}
