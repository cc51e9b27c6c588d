/*
 * Adapts one upstream provider into one of eleven products chosen by selector. Each get() calls
 * sourceProvider.get() once, casts the result to the type that branch needs and wraps it, so
 * source and selector must agree or the cast throws ClassCastException. Selector 1 differs: it
 * unwraps instead, returning the ApiClient's existing httpClient. Selectors outside 1–10 build a
 * DelegatingAppSessionSource, which is how selector 0 works.
 */
package app.di2

import android.content.Context
import app.assets.filter.AssetTypeCollectionIdRetriever
import app.assets.filter.GroupingNameResolver
import app.assets3.AssetMediaGrouper
import app.assets3.AssetMediaUpdateSource
import app.assets3.GetLocationAssetForScanCodeInteractor
import app.courier.AfterShipCourierDetector
import app.credentials.migration.UserCredentialsSourceWrapper
import app.database2.ModelRepository
import app.database2.UserDatabaseManager
import app.editor.panels.Preconditions
import app.modes.ApiClient
import app.modes.PersistentCookieJar
import app.session2.DelegatingAppSessionSource
import app.support.MiscUtils
import app.sync2.PushReplicationChangeListener
import app.sync2.WorkManagerChangeListener
import asset.media.FilterSettingsController
import com.aftership.sdk.AfterShip
import com.obmevia.sightplanlib.data.credentials.UserCredentialsSource
import com.obmevia.sightplanlib.data.sessions.AppSessionSource
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import dagger.internal.Factory
import javax.inject.Provider

class MultiProviderFactory(
    val sourceProvider: Provider<*>,
    val selector: Int
) : Factory<Any> {

    override fun get(): Any =
        when (selector) {
            10 -> AfterShipCourierDetector(
                sourceProvider.get() as AfterShip,
                com.facebook.imagepipeline.memory.AppHelpers()
            )

            9 -> GetLocationAssetForScanCodeInteractor(
                sourceProvider.get() as UserDatabaseManager,
                MiscUtils(3)
            )

            8 -> AssetMediaUpdateSource(
                sourceProvider.get() as LocalDatabaseManager,
                AssetMediaGrouper()
            )

            // Selectors 6 and 7 need a provider whose product is a Context rather than another
            // factory's output.
            7 -> WorkManagerChangeListener(
                sourceProvider.get() as Context
            )

            6 -> PushReplicationChangeListener(
                sourceProvider.get() as Context
            )

            5 -> GroupingNameResolver(
                sourceProvider.get() as FilterSettingsController
            )

            4 -> AssetTypeCollectionIdRetriever(
                sourceProvider.get() as UserDatabaseManager,
                ModelRepository()
            )

            // Selectors 3, 2 and 1 form a chain in AppComponentImpl. The credentials source
            // becomes a UserCredentialsSourceWrapper, that becomes a PersistentCookieJar, and the
            // ApiClient built from it yields its httpClient.
            3 -> UserCredentialsSourceWrapper(
                sourceProvider.get() as UserCredentialsSource
            )

            2 -> PersistentCookieJar(
                sourceProvider.get() as UserCredentialsSourceWrapper
            )

            1 ->
                Preconditions.checkNotNull((sourceProvider.get() as ApiClient).httpClient)
            else -> DelegatingAppSessionSource(
                sourceProvider.get() as AppSessionSource
            )
        }
}
