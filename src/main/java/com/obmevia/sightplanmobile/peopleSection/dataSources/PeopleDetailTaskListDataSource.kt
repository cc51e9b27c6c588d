/*
 * Builds a paged, sectioned stream of tasks for one location, for a given user. getTaskObservable
 * resolves the user and location models, and getSourceData picks a row builder and the location's
 * task query. A PageController then pages the results and emits them as a Flowable. The controller
 * is kept in a field, so loadMoreTasks and destroy act on the one created by the latest
 * getTaskObservable call. Before any such call, both do nothing.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

import android.preference.PreferenceManager
import com.couchbase.lite.k0 as Result
import com.obmevia.sightplanlib.db.queryPaging.Sectioner
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.PeopleSectionMode
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.feature.assignment.task_list.builder.TaskListItemBuilder
import com.obmevia.sightplanmobile.shared.main_lists.TaskListViewModelBuilder
import app.database2.DatabaseManager
import io.reactivex.rxjava3.core.Flowable
import javax.inject.Inject
import pagecontroller.TaskPageControllerSourceData
import app.paging.PageController
import app.paging.PageResult
import app.paging.SortSettings
import app.query3.TaskQueries
import app.tasklist.ComplexityMode
import app.tasks.list.TaskRowBuilder
import timber.log.Timber

class PeopleDetailTaskListDataSource @Inject constructor(
  val database: DatabaseManager
) {

  /**
   * Stays null until getTaskObservable runs, and is replaced on each later call.
   */
  private var pageController: PageController? = null

  private fun getSourceData(
    location: SPLocation,
    filters: TaskFilterSettings,
    userId: String,
    listMode: PeopleSectionMode
  ) : TaskPageControllerSourceData {

    val pref = PreferenceManager.getDefaultSharedPreferences(AppAccess.getContext())
    val pageSize = 100

    // Locations flagged ivrOnly use TaskListItemBuilder and all others use TaskRowBuilder. Both
    // read the same advanced-list preference and fall back to SIMPLE when it is unset.
    val taskViewModelBuilder: TaskListViewModelBuilder = if(location.ivrOnly) {
      TaskListItemBuilder(
        filters,
        if (pref.getBoolean("obmevia_task_list_advanced", false))
          ComplexityMode.ADVANCED else ComplexityMode.SIMPLE,
        location
      )
    } else {
      TaskRowBuilder(
        filters,
        if (pref.getBoolean("obmevia_task_list_advanced", false))
          ComplexityMode.ADVANCED else ComplexityMode.SIMPLE,
        location
      )
    }

    // The query is scoped to the location only; userId and listMode travel separately inside the
    // source data.
    val query = TaskQueries.queryTasksForLocation(TaskQueries(database.cbDatabase), location.docId())
    val sourceData = TaskPageControllerSourceData(
      taskViewModelBuilder,
      query,
      sectionerForTransformer(taskViewModelBuilder),
      filters,
      pageSize,
      location,
      userId,
      listMode
    )

    return sourceData
  }



  /**
   * Puts each row in a section by building its view model with the same builder and reading its
   * position. A row's section id therefore equals the position its view model reports.
   */
  private fun sectionerForTransformer(transformer: TaskListViewModelBuilder): Sectioner {
    return object : Sectioner {
      override fun sectionIdForRow(queryRow: Result): Int {
        val data = queryRow.getDictionary(DatabaseManager.getDatabaseName())
        if (data == null) {
          Timber.e("The dictionary for the query result is null. Cannot retrieve section ID.")
          // A row with no dictionary under the database name falls into section 0 instead of
          // failing the page.
          return 0
        }
        val viewModel = transformer.createRow(data)
        return viewModel.position
      }

      override fun sectionNameForRow(queryRow: Result): String {
        // This sectioner does not name its sections.
        return ""
      }

    }
  }

  /**
   * Tears down only the latest controller and does nothing if getTaskObservable never ran.
   */
  fun destroy() {
    pageController?.destroyBase()
  }

  /**
   * A failed user, location or site lookup returns an erroring Flowable instead of throwing, so
   * subscribers receive it through onError.
   */
  fun getTaskObservable(userId: String?, locationId: String?): Flowable<PageResult> {

    val user = ModelProvider.modelForId(userId) as? SPUser ?: return Flowable.error(
      IllegalStateException(
        "User model is null!"
      )
    )

    val location = ModelProvider.modelForId(locationId) as? SPLocation ?: return Flowable.error(
      IllegalStateException(
        "Location model is null!"
      )
    )

    val site = location.site
      ?: return Flowable.error(
        IllegalStateException("Site is null. Failed to load task list.")
      )

    val defaultFilters = TaskFilterSettings(false)

    // Residents get RESIDENT mode and every other user gets USER mode; the mode is passed into the
    // source data.
    val mode = if (user.isResident) PeopleSectionMode.RESIDENT else PeopleSectionMode.USER

    val sourceData = getSourceData(location,
      defaultFilters,
      userId!!,
      mode
    )

    // A null location short name is replaced so the sort settings can still be built.
    val sortSettings = SortSettings(sourceData.filters.sortMode, site, location.shortName ?: "")

    val transformer = sourceData.sourceTransformer
    val sectioner = sectionerForTransformer(transformer)
    // The controller starts its work here, before the flow is handed back to any subscriber.
    val controller = PageController(
      sourceData,
      transformer,
      sortSettings,
      sectioner,
      sourceData.pageSize
    ).apply { beginWork() }
    this.pageController = controller

    return controller.pageResultFlow as Flowable<PageResult>
  }

  /**
   * Asks the latest controller for the next page, whose results arrive on the Flowable returned
   * earlier; with no controller this does nothing.
   */
  fun loadMoreTasks() {
    pageController?.requestNextPage()
  }
}
