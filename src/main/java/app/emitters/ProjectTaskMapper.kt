package app.emitters

import app.task2.ProjectTaskDetailProjectDataSource
import com.obmevia.sightplanlib.model.task.SPProject
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * Rx step of the project task detail list: [kind] 25 turns the loaded project into the live stream
 * of that project from the project data source (re-emitted as the project or its tasks change).
 * Any other kind has no mapping here and throws.
 */
class ProjectTaskMapper(
    private val source: Any,
    private val kind: Int
) : Function<Any, ObservableSource<Any>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): ObservableSource<Any> = when (kind) {
        25 -> (source as ProjectTaskDetailProjectDataSource).observeProject(value as SPProject) as ObservableSource<Any>
        else -> throw IllegalStateException("No mapping for ProjectTaskMapper kind $kind")
    }
}
