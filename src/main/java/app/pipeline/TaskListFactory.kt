/*
 * Dagger factory that, depending on kind, builds one of two things. It either switch-maps a parent
 * stream through a FunctionDispatcher bound to a DatabaseHolder into a shared, replayed stream, or
 * it builds a TaskPlacePinMapper from a page controller and a RepresentationSource stream.
 */
package app.pipeline

import app.editor.panels.Preconditions
import app.emitters.FunctionDispatcher
import app.packagelist.RepresentationSource
import app.packagelist.TaskListPageController
import app.packagelist.TaskPlacePinMapper
import app.query3.DatabaseHolder
import dagger.internal.Factory
import io.reactivex.rxjava3.core.Observable
import javax.inject.Provider

class TaskListFactory(
    private val module: SessionIdMatcher,
    private val parent1: Provider<*>,
    private val parent2: Provider<*>,
    private val kind: Int
) : Factory<Any?> {

    override fun get(): Any? {
        return when (kind) {
            0 -> (parent1.get() as Observable<Any>)
                .switchMap(FunctionDispatcher<Any, Observable<Any>>(parent2.get() as DatabaseHolder, 27))
                .replay(1).refCount()
                .also { Preconditions.retain(it) }
            else -> TaskPlacePinMapper(
                parent1.get() as TaskListPageController,
                parent2.get() as Observable<RepresentationSource>
            )
        }
    }
}
