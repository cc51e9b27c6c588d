/*
 * Bundles what a package list page needs (row builder, live query, sectioner, page size and
 * filters) and serves it through PageContext's getters. Location, user and section mode are always
 * null here. Instances compare by value over all five properties.
 */
package pagecontroller

import app.packages.list.PackageListRowBuilder
import app.paging.PageContext
import com.couchbase.lite.Query
import com.couchbase.lite.q0
import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanlib.model.PeopleSectionMode
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings
import obmevia.util.adapter.TypedHandler

class PackagePageControllerSourceData(
  val sourceTransformer: PackageListRowBuilder,
  val sourceLiveQuery: q0,
  val sourceSectioner: TypedHandler,
  val pageSize: Int,
  val filters: PackageFilterSettings
) : PageContext() {

  override fun getLocation(): SPLocation? = null

  override fun getQuery(): Query = sourceLiveQuery

  override fun getUserId(): String? = null

  override fun getSectionMode(): PeopleSectionMode? = null

  override fun getFilterSettings(): FilterSettings<*>? = filters

  /**
   * Compares the same five properties, in the same order, as hashCode. A property added to the
   * constructor must be added to equals, hashCode and toString alike.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PackagePageControllerSourceData) return false

    if (sourceTransformer != other.sourceTransformer) return false
    if (sourceLiveQuery != other.sourceLiveQuery) return false
    if (sourceSectioner != other.sourceSectioner) return false
    if (pageSize != other.pageSize) return false
    if (filters != other.filters) return false

    return true
  }

  /**
   * Folds the hashes with multiplier 31, wrapping on Int overflow. With hashes a, b, c, pageSize p
   * and filters hash f, the result is (((a·31+b)·31+c)·31+p)·31+f.
   */
  override fun hashCode(): Int {
    var result = sourceTransformer.hashCode()
    result = 31 * result + sourceLiveQuery.hashCode()
    result = 31 * result + sourceSectioner.hashCode()
    result = 31 * result + pageSize
    result = 31 * result + filters.hashCode()
    return result
  }

  override fun toString(): String {
    return "PackagePageControllerSourceData(sourceTransformer=$sourceTransformer, sourceLiveQuery=$sourceLiveQuery," +
        " sourceSectioner=$sourceSectioner, pageSize=$pageSize, filters=$filters)"
  }

}
