/*
 * Bundles what a task list page needs (view-model builder, live query, sectioner, filters, page
 * size, location, user and section mode) and serves it through PageContext's getters. Unlike the
 * package variant, location, user and mode come from the constructor. Instances compare by value
 * over all eight properties.
 */
package pagecontroller

import app.paging.PageContext
import com.couchbase.lite.Query
import com.couchbase.lite.c0_2
import com.obmevia.sightplanlib.db.queryPaging.Sectioner
import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanlib.model.PeopleSectionMode
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.main_lists.TaskListViewModelBuilder

class TaskPageControllerSourceData(
  val sourceTransformer: TaskListViewModelBuilder,
  val sourceLiveQuery: c0_2,
  val sourceSectioner: Sectioner,
  val filters: TaskFilterSettings,
  val pageSize: Int,
  val spLocation: SPLocation,
  val user: String?,
  val mode: PeopleSectionMode?
) : PageContext() {

  // PageContext is Java, so its getters are overridden as functions.
  override fun getLocation(): SPLocation = spLocation

  override fun getUserId(): String? = user

  override fun getSectionMode(): PeopleSectionMode? = mode

  /**
   * The live query is returned as the general Query type that PageContext expects.
   */
  override fun getQuery(): Query = sourceLiveQuery

  override fun getFilterSettings(): FilterSettings<*>? = filters

  /**
   * Checks the eight properties in constructor order. user and mode are nullable, and != handles
   * null, so two nulls count as equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TaskPageControllerSourceData) return false

    if (sourceTransformer != other.sourceTransformer) return false
    if (sourceLiveQuery != other.sourceLiveQuery) return false
    if (sourceSectioner != other.sourceSectioner) return false
    if (filters != other.filters) return false
    if (pageSize != other.pageSize) return false
    if (spLocation != other.spLocation) return false
    if (user != other.user) return false
    if (mode != other.mode) return false

    return true
  }

  /**
   * Folds the eight hashes in constructor order with multiplier 31. A null user or mode adds 0, so
   * two instances with both null still hash alike, as equals requires.
   */
  override fun hashCode(): Int {
    var result = sourceTransformer.hashCode()
    result = 31 * result + sourceLiveQuery.hashCode()
    result = 31 * result + sourceSectioner.hashCode()
    result = 31 * result + filters.hashCode()
    result = 31 * result + pageSize
    result = 31 * result + spLocation.hashCode()
    result = 31 * result + (user?.hashCode() ?: 0)
    result = 31 * result + (mode?.hashCode() ?: 0)
    return result
  }

  /**
   * spLocation, user and mode are what getLocation, getUserId and getSectionMode return.
   */
  override fun toString(): String {
    return "TaskPageControllerSourceData(sourceTransformer=$sourceTransformer, sourceLiveQuery=$sourceLiveQuery, " +
        "sourceSectioner=$sourceSectioner, filters=$filters, pageSize=$pageSize, spLocation=$spLocation, " +
        "user=$user, mode=$mode)"
  }

}
