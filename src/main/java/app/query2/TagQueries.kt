/*
 * Supplies the data source that the query classes chain into their queries, along with a plain tag
 * query and a count of tasks at one location split by the isEmergency flag. reductionCounts is the
 * only method here that runs its query. It folds the rows into a StatusCounts and returns a new
 * StatusCounts() when no rows come back or the query throws.
 */
package app.query2

import app.database2.DatabaseManager
import app.media2.AppDate
import app.query3.StatusCounts
import com.couchbase.lite.F_2
import com.couchbase.lite.G_2
import com.couchbase.lite.I_2
import com.couchbase.lite.K_2
import com.couchbase.lite.L_2
import com.couchbase.lite.O_2
import com.couchbase.lite.internal.utils.d_2
import com.couchbase.lite.n
import com.couchbase.lite.n0_2
import com.couchbase.lite.o0
import com.couchbase.lite.q0
import com.couchbase.lite.u_2
import com.couchbase.lite.v_2
import com.obmevia.sightplanlib.model.BaseModel
import kotlin.collections.QueryAndMapHelpers
import timber.log.Timber

/**
 * Extends the Couchbase Lite DataSource so an instance can stand where a query expects its source.
 * The no-argument constructor uses the DatabaseManager singleton's database.
 */
class TagQueries(val database: v_2) : com.couchbase.lite.DataSource(database) {
  constructor() : this(DatabaseManager.getInstance().database)

  fun tagQuery(): q0 {
    val query =
        n.b(
                o0.a("id"),
                o0.a("unfilterable"),
                o0.a("unselectable"),
                o0.a("visible"),
                o0.a("enabled"),
                o0.a("displayNames"),
                o0.a("scope"),
                o0.a("scopeId"),
            )
            .i(
                TagQueries.forDatabase(database))
            .i(
                L_2.i("type").d(K_2("tag"))
            )
    return query
  }

  fun reductionCounts(
      locationId: String,
      dueBeforeNow: Boolean,
  ): StatusCounts {
    // Rows must match locationId on the location root key and have base key "task". The parent and
    // completedAt properties also get conditions.
    var where =
        QueryAndMapHelpers.propertyEquals(
                locationId,
                L_2.i(BaseModel.LOCATION_ROOT_KEY),
            )
            .a(L_2.i(BaseModel.BASE_KEY).d(K_2("task")))
            .a(L_2.i("parent").f())
            .a(L_2.i("completedAt").f())

    // When dueBeforeNow is set, only tasks are counted whose dueDate string is less than the ISO
    // text that AppDate formats here.
    if (dueBeforeNow) {
      where =
          where.a(
              G_2(
                  L_2.i("dueDate"),
                  K_2(AppDate(AppDate.toDateTime(null as AppDate?).millis).formatIso()),
                  F_2.LessThan))
    }

    val query =
        n.b(
                n0_2(I_2("COUNT()", listOf<L_2>(K_2("*")))),
                o0.a("isEmergency"),
            )
            .i(
                TagQueries.forDatabase(database),
            )
            .i(
                where,
            )

    // The wrapper takes isEmergency as its key list. The COUNT column has no alias, so Couchbase
    // Lite names it $1 and rows read it under that name.
    val queryExp = O_2(query, listOf(L_2.i("isEmergency")))
    try {
      val results = queryExp.execute()
      val rs = results.a()
      if (!rs.isEmpty()) {
        var counts = StatusCounts()
        // A row whose isEmergency is true sets emergency. Any other row adds to standard, so every
        // non-emergency row is counted.
        for (r in rs) {
          if (r.d("isEmergency")) {
            counts.emergency = r.f("$1")
            continue
          }
          counts.standard += r.f("$1")
        }
        // per: all of this kind, emergencies included (the count a site's row shows).
        counts.per = counts.standard + counts.emergency
        // Example: rows (true, 3) and (false, 5) give emergency 3, standard 5 and per 8. total is
        // 5 when dueBeforeNow is set, otherwise 8.
        counts.total =
            if (dueBeforeNow) counts.standard
            else
                counts.standard + counts.emergency
        return counts
      }
    } catch (exc: u_2) {
      Timber.e(exc, "CBL blew up. Returning 0'd instance of reduction set")
    }
    return StatusCounts()
  }

  companion object {
    @JvmStatic
    fun forDatabase(database: v_2): TagQueries {
      d_2.a(database, "database")
      return TagQueries(database)
    }

    @JvmStatic
    fun dataSource(database: v_2): TagQueries = forDatabase(database)
  }
}
