/*
 * Turns the latest people filter settings and location into a paged, sorted people list for that
 * location. getListItemPageController combines both streams and, for each pair, builds a
 * comparator and a PageController whose context rebuilds the user query through buildLiveQuery.
 * Only one controller is live at a time, and the newest is kept so paging and search calls reach
 * it.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

import com.couchbase.lite.L_2 as Expression
import com.couchbase.lite.K_2
import com.couchbase.lite.Query
import com.couchbase.lite.k0
import com.obmevia.sightplanlib.db.queryPaging.Sectioner
import com.obmevia.sightplanlib.model.PeopleSectionMode
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.user.UserLocationValidationHelper
import com.obmevia.sightplanmobile.peopleSection.filtering.PeopleListSortProvider
import com.obmevia.sightplanmobile.peopleSection.listItemBuilders.PeopleListItemBuilder
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import app.paging.PageContext
import app.paging.PageController
import app.packages2.PeopleFilterSettings
import com.obmevia.sightplanlib.model.FilterSettings
import app.packages2.PeopleFilterHolder as PeopleFilterSettingsProvider
import app.database2.DatabaseManager
import app.query2.UserQueries
import timber.log.Timber

class PeopleListItemDataSource @Inject constructor(
  val database: DatabaseManager,
  val locationChanges: Observable<SPLocation>,
  val peopleFilterSettingsProvider: PeopleFilterSettingsProvider
) : Sectioner {

  /**
   * Shared by every PeopleListSortProvider this instance creates, so entries outlive controller
   * rebuilds.
   */
  private val residentPlaceIdCache = mutableMapOf<String, String>()
  /**
   * Latest controller handed out; while null, paging and search calls do nothing.
   */
  private var pageController: PageController? = null

  /**
   * Null when the location has no document id, otherwise just the assignability condition for that
   * id.
   */
  private fun buildFilterForResidentQuery(location: SPLocation): Expression? {
    location.docId()?.let {
      return UserLocationValidationHelper.isUserAssignableAtLocationExpression(it)
    }
    return null
  }

  /**
   * Chains three terms onto the assignability condition: "id" against ivrSystemUserId, "id"
   * against systemUserId, and the location's role path against a fixed role name.
   */
  private fun buildFilterForUserQuery(location: SPLocation): Expression? {
    val locationId = location.docId()
    if(locationId != null){
      return UserLocationValidationHelper.isUserAssignableAtLocationExpression(locationId)
          .a(Expression.i("id").e(K_2(location.ivrSystemUserId)))
          .a(Expression.i("id").e(K_2(location.systemUserId)))
          .a(Expression.i("locations.$locationId.role")
              .e(K_2("ObmeVia Help")))
    }
    return null
  }

  // Query

  internal fun buildLiveQuery(location: SPLocation, mode: PeopleSectionMode): Query {
    // USER mode gets the user filter and every other mode the resident filter, while the flag is
    // true only for RESIDENT; docId()!! runs first, so a missing id throws before any filter is
    // built.
    return UserQueries(database.cbDatabase)
        .usersInLocationQuery(location.docId()!!, mode == PeopleSectionMode.RESIDENT,
            if(mode == PeopleSectionMode.USER) buildFilterForUserQuery(location) else buildFilterForResidentQuery(location),
            false, null)
  }

  private fun getChangeObservable(): Observable<Pair<PeopleFilterSettings, SPLocation>> {
    // Emits nothing until both streams have emitted, then re-emits on each change of either.
    return Observable.combineLatest(peopleFilterSettingsProvider.settingsChanges, locationChanges,
        { settings: FilterSettings<*>, location: SPLocation ->
          // The people holder only ever publishes people filter settings.
          Pair(settings as PeopleFilterSettings, location)
        })
  }

  fun getListItemPageController(): Observable<PageController> {
    // A new pair makes switchMap dispose the previous inner source, whose cancellable destroys the
    // old controller.
    return getChangeObservable().switchMap { changePair ->
      return@switchMap Observable.create<PageController> { emitter ->
        changePair.second?.let { location ->

          val sectionMode = changePair.first.sectionMode
          val switchedToResident = sectionMode === PeopleSectionMode.RESIDENT
          val comparator = PeopleListSortProvider(
              database, location,
              residentPlaceIdCache, switchedToResident)
            .comparatorForSortType(changePair.first.sortMode)

          val controller = PageController(
              object : PageContext() {
                // Every read builds a fresh query.
                override fun getQuery(): Query = buildLiveQuery(location, sectionMode)
              },
              PeopleListItemBuilder(sectionMode, location, database),
              comparator,
              this, false, 100)

          // Registered before beginWork so any disposal, from a new pair or the subscriber,
          // destroys this controller.
          emitter.setCancellable {
            Timber.v("PeopleListItemDataSource tearing down last controller = $controller")
            controller.destroyBase()
          }
          controller.beginWork()
          pageController = controller
          emitter.onNext(controller)

        } ?: run {
          // switchMap passes this error downstream, ending the whole controller stream.
          emitter.onError(NullPointerException("Location is null. Failed to build People List Items"))
        }

      }
    }
  }

  fun loadMoreListItems() {
    pageController?.requestNextPage()
  }

  fun onNewSearchQuery(query: String) {
    pageController?.setFilterText(query)
  }

  /**
   * Both Sectioner callbacks return one constant for every row, whatever it holds.
   */
  override fun sectionNameForRow(queryRow: k0?): String {
    return ""
  }

  override fun sectionIdForRow(queryRow: k0?): Int {
    return -1
  }

  companion object {
    /** The change stream's combiner: the filter settings with the current location. */
    @JvmStatic
    fun pairFilterWithLocation(settings: PeopleFilterSettings, location: SPLocation?): Pair<PeopleFilterSettings, SPLocation?> =
      Pair(settings, location)
  }
}
