package app.packagelist

import app.holder.TaggedHolder
import app.query3.TaskQueries
import app.tasklist.ComplexityMode
import app.tasks.list.TaskRowBuilder
import com.obmevia.sightplanlib.model.location.LocationModelChangesWrapper
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.feature.assignment.task_list.builder.TaskListItemBuilder
import com.obmevia.sightplanmobile.shared.main_lists.TaskListViewModelBuilder
import io.reactivex.rxjava3.functions.Function3
import pagecontroller.TaskPageControllerSourceData
import dallaRix.MultiCallbackHandler

class TaskListCombiner(val pageController: TaskListPageController): Function3<
        LocationModelChangesWrapper,
        TaskFilterSettings,
        Int,
        TaskPageControllerSourceData> {

    /**
     * Runs on every combined emission, so each location, filter or page size change builds a new
     * row builder, query and handler. Throws if the stored mode flag or the database is null.
     */
    override fun apply(
        wrappedLocation: LocationModelChangesWrapper,
        filters: TaskFilterSettings,
        pageSize: Int
    ): TaskPageControllerSourceData {

        // Deserialize displayed complexity mode from its shared prefs backing
        val advanced = pageController.preferenceStream.getBoolean("obmevia_task_list_advanced", false).get()

        // Extract a complexity mode and location given by wrappedLocation
        val complexityMode = if (advanced) ComplexityMode.ADVANCED else ComplexityMode.SIMPLE
        val location = wrappedLocation.location

        // Selects the row builder to use
        val rowBuilder: TaskListViewModelBuilder = if (location.ivrOnly) {
            // ivrOnly locations use TaskListItemBuilder and every other location uses
            // TaskRowBuilder, with the same filters, mode and location.
            TaskListItemBuilder(filters, complexityMode, location)
        } else {
            TaskRowBuilder(filters, complexityMode, location)
        }

        // Build a couchbase source query
        val queryForTasks = TaskQueries.queryTasksForLocation(TaskQueries(pageController.databaseHandler.database!!),
            location.docId()
        )
        // The handler wraps the same row builder that the bundle carries, so both see one builder
        // instance.
        val callbackHandler = MultiCallbackHandler(rowBuilder, 12)

        // Repack all data into a single bundle for assembly in parent pipelines
        return TaskPageControllerSourceData(
            rowBuilder,
            queryForTasks,
            callbackHandler,
            filters,
            pageSize,
            location,
            null,
            null
        )
    }
}
