/*
 * Dagger factory that turns the delegated session source into a shared, replayed stream. Kind 0
 * follows the current session's location and then its model change sets. Any other kind switches
 * to a SwitchingCallback stream for each session.
 */
package app.pipeline

import app.editor.panels.Preconditions
import app.session2.DelegatingAppSessionSource
import javax.inject.Provider
import dagger.internal.Factory
import io.reactivex.rxjava3.core.ObservableSource

@Suppress("UNCHECKED_CAST")
class SessionObservableFactory(
    private val module: SessionIdMatcher,
    private val parent: Provider<*>,
    private val kind: Int
) : Factory<Any?> {

    override fun get(): Any? {
        return when (kind) {
            0 -> {
                val source = (parent.get() as DelegatingAppSessionSource).source
                source.observeSessions()
                    .distinctUntilChanged(SessionIdMatcher.sessionIdComparator)
                    .switchMap<Any> { LocationMapper.locationChanges.apply(it) as ObservableSource<Any> }
                    .switchMap<Any> { LocationMapper.changeSetStream.apply(it) as ObservableSource<Any> }
                    .replay(1).refCount()
                    .also { Preconditions.retain(it) }
            }
            else -> {
                val source = (parent.get() as DelegatingAppSessionSource).source
                source.observeSessions()
                    .distinctUntilChanged(SessionIdMatcher.sessionIdComparatorAlt)
                    .switchMap<Any> { LocationMapper.sessionEmitter.apply(it) as ObservableSource<Any> }
                    .replay(1).refCount()
                    .also { Preconditions.retain(it) }
            }
        }
    }
}
