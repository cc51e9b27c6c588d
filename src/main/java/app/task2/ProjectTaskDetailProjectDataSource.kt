package app.task2

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import com.obmevia.sightplanlib.model.task.SPProject
import io.reactivex.rxjava3.core.Observable
import timber.log.Timber

/**
 * The project task detail's live source (built no-arg by app.emitters.ItemFactory index 2, held by
 * TaskDetailRepository.projectDataSource; ProjectTaskMapper kind 25 calls observeProject).
 */
class ProjectTaskDetailProjectDataSource {

    /**
     * The project now and again whenever it or one of its tasks changes. The watched ids are the
     * project's own and its task ids at subscription; a change re-reads the project from the
     * model provider (the given instance when it is no longer there).
     */
    fun observeProject(project: SPProject): Observable<SPProject> {
        val projectId = project.docId()
        val watched = ArrayList<String>()
        if (projectId != null) watched.add(projectId)
        project.tasks?.filterNotNull()?.let { watched.addAll(it) }
        return ProvidedModelChangeObservable.fromIds(watched, true)
            .map { (projectId?.let { ModelProvider.modelForId(it) } as? SPProject) ?: project }
            .doOnSubscribe { Timber.v("Project tasks live query started successfully") }
    }
}
