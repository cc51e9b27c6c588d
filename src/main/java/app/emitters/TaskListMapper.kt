/*
 * Rx mapping function for the task list: index 0 turns an SPProject into an observable built by
 * SourceEmitter with the repository's itemBuilder, and any other index turns builder data into a
 * stream that also reacts to group changes.
 */
package app.emitters

import io.reactivex.rxjava3.core.ObservableSource
import com.obmevia.sightplanlib.model.task.SPProject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

class TaskListMapper(
    private val repository: TaskDetailRepository,
    private val caseIndex: Int
) : Function<Any, Any> {
    override fun apply(input: Any): Any {
        return when (caseIndex) {
            0 -> {
                // Map SPProject to ObservableSource
                val project = input as SPProject
                val itemBuilder = repository.itemBuilder
                val emitter = SourceEmitter(1, project, itemBuilder)
                Observable.create(emitter)
            }
            else -> {
                // Map ProjectTaskListItemBuilderData, combined with group changes
                val data = input as ProjectTaskListItemBuilderData
                val groupData = repository.groupHandler
                val emitter = SourceEmitter(0, groupData, data)
                val sourceObservable = Observable.create(emitter)
                // combineLatest waits until both sources have emitted; starting with the current
                // tracker lets output begin as soon as the builder data emits, without waiting for
                // a group change.
                val updateObservable = groupData.changeSubject.startWithItem(groupData.tracker)
                val combined = Observable.combineLatest(
                    sourceObservable,
                    updateObservable,
                    CombineFunction(0)
                )
                // flatMap merges the inner observables, so results from earlier combinations keep
                // flowing after new ones start.
                combined.flatMap(FunctionDispatcher<Any, ObservableSource<Any>>(groupData, 0))
            }
        }
    }
}
