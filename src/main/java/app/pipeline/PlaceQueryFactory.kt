/*
 * Dagger factory that, depending on kind, builds one of two things. It either builds a
 * PlaceRepresentations from a package list state, a RepresentationSource stream and a querier over
 * the user database, or it builds that RepresentationSource stream by combining three parent
 * streams.
 */
package app.pipeline

import app.database2.UserDatabaseManager
import app.editor.panels.Preconditions
import app.packagelist.PackageListState
import app.packagelist.RepresentationSource
import app.packagelist.PlaceRepresentations
import com.obmevia.sightplanlib.model.user.PlaceAssociationQuerier
import dagger.internal.Factory
import io.reactivex.rxjava3.core.Observable
import javax.inject.Provider

class PlaceQueryFactory(
    private val module: SessionIdMatcher,
    private val parent1: Provider<*>,
    private val parent2: Provider<*>,
    private val parent3: Provider<*>,
    private val kind: Int
) : Factory<Any?> {

    override fun get(): Any? {
        return when (kind) {
            0 -> PlaceRepresentations(
                parent1.get() as PackageListState,
                parent2.get() as Observable<RepresentationSource>,
                PlaceAssociationQuerier(
                    (parent3.get() as UserDatabaseManager).database!!
                )
            )
            else -> Observable.combineLatest(
                parent1.get() as Observable<Any>,
                parent2.get() as Observable<Any>,
                parent3.get() as Observable<Any>,
                ListPlaceCombiner
            ).replay(1).refCount()
                .also { Preconditions.retain(it) }
        }
    }
}
