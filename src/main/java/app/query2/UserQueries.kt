/*
 * Builds a query for user documents at one location without running it, with an optional team
 * condition and an optional caller-supplied condition. It selects profile fields plus the user's
 * role at that location.
 */
package app.query2

import com.couchbase.lite.L_2
import com.couchbase.lite.n
import com.couchbase.lite.n0_2
import com.couchbase.lite.o0
import com.couchbase.lite.q0
import com.couchbase.lite.v_2
import com.obmevia.sightplanlib.model.BaseModel
import kotlin.collections.QueryAndMapHelpers

class UserQueries(val database: v_2) {

  fun usersInLocationQuery(
      locationId: String,
      resident: Boolean,
      whereCondition: L_2?,
      filterCoverage: Boolean?,
      selectedCoverage: String?,
  ): q0 {

    // locationId is spliced into the key path, so it is read as a key under locations and also
    // names the role column selected below. resident is compared with the user's resident
    // property.
    var where =
        QueryAndMapHelpers.propertyEquals("user", L_2.i("type"))
            .a(L_2.i("locations.${locationId}").g())
            .a(L_2.i("resident").d(L_2.c(resident)))

    // The team key condition is added only when filterCoverage is exactly true and
    // selectedCoverage is non-null. A null or false filterCoverage skips it.
    if (filterCoverage == true && selectedCoverage != null) {
      where = where.a(L_2.i("teams.".plus(selectedCoverage)).g())
    }

    // The caller's condition is chained after all the built-in ones.
    if (whereCondition != null) {
      where = where.a(whereCondition)
    }

    val query =
        n.b(
                n0_2(n.d),
                o0.a("firstName"),
                o0.a("lastName"),
                o0.a("displayName"),
                o0.a("fullName"),
                o0.a("unfilterable"),
                o0.a("unselectable"),
                o0.a("resident"),
                o0.a("temporaryUserName"),
                o0.a("email"),
                o0.a("name"),
                o0.a("phoneNumber"),
                o0.a("title"),
                o0.a("teams"),
                o0.a("locations.${locationId}.role"),
                o0.a(BaseModel.KEY_attachmentsMeta),
                o0.a("_rev"),
            )
            .i(TagQueries.forDatabase(database))
            .i(where)

    return query
  }
}
