/*
 * Dagger factory whose kind picks one of four products from a single parent: a DatabaseHolder over
 * the user database, a GeoJSON center stream, a switching location stream, or the target of a
 * MultiCallbackHandler.
 */
package app.pipeline

import app.database2.UserDatabaseManager
import app.editor.panels.Preconditions
import app.query3.DatabaseHolder
import dallaRix.MultiCallbackHandler
import dagger.internal.Factory
import io.reactivex.rxjava3.core.Observable
import javax.inject.Provider

class SessionFactory(
    private val module: SessionIdMatcher,
    private val parent: Provider<*>,
    private val kind: Int
) : Factory<Any?> {

    override fun get(): Any? {
        return when (kind) {
            0 -> DatabaseHolder(
                (parent.get() as UserDatabaseManager).database!!
            )
            1 -> (parent.get() as Observable<Any>)
                .map(LocationMapper.centerGeoJson)
                .replay(1).refCount()
                .also { Preconditions.retain(it) }
            2 -> (parent.get() as Observable<Any>)
                .switchMap(LocationMapper.locationEmitter as io.reactivex.rxjava3.functions.Function<Any, Observable<Any>>)
                .replay(1).refCount()
                .also { Preconditions.retain(it) }
            else -> MultiCallbackHandler(
                parent.get() as Observable<Any>
            ).target
                .also { Preconditions.retain(it) }
        }
    }
}
