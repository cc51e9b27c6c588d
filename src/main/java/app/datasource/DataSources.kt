package app.datasource

import app.query2.TagQueries
import com.couchbase.lite.v_2

/** The database as the data source of a query. */
fun v_2.forDatabase(): TagQueries = TagQueries.forDatabase(this)
