/*
 * Builds one of four session-level objects from two providers, chosen by caseIndex:
 * ActiveUserSession, AppSessionRepository, a Retrofit client or the asset list refresh use case.
 * Each case casts both providers to the types it needs.
 */
package app.di2

import app.modes.ApiClient
import app.assets3.SubscribeToAssetListRefreshUpdatesUseCaseImpl as SingleItemController
import app.buildinfo.AppBuildConfig
import app.credentials.migration.UserCredentialsSourceWrapper
import asset.media.FilterSettingsController
import app.session2.AppSessionRepository
import app.session2.DelegatingAppSessionSource
import app.media2.PrefsStore
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.squareup.moshi.Moshi
import dagger.internal.Factory
import com.obmevia.sightplanlib.model.location.LocationModelChangesWrapper
import io.reactivex.rxjava3.core.Observable
import javax.inject.Provider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class SessionDependencyFactory(val primaryProvider: Provider<*>, val secondaryProvider: Provider<*>, val caseIndex: Int) : Factory<Any?> {

            /**
             * This constructor always selects case 2, the Retrofit client, and does not store the
             * module argument.
             */
            constructor(module: AppModule, primaryProvider: Provider<*>, secondaryProvider: Provider<*>) : this(primaryProvider, secondaryProvider, 2)

            override fun get(): Any? {
                return when (caseIndex) {
                    0 -> {
                        val userCredentialsSourceWrapper = primaryProvider.get() as UserCredentialsSourceWrapper
                        val delegatingAppSessionSource = secondaryProvider.get() as DelegatingAppSessionSource
                        ActiveUserSession(userCredentialsSourceWrapper, delegatingAppSessionSource)
                    }
                    1 -> {
                        val prefsStore = primaryProvider.get() as PrefsStore
                        val appBuildConfig = secondaryProvider.get() as AppBuildConfig
                        AppSessionRepository(prefsStore, appBuildConfig)
                    }
                    2 -> {
                        val apiClient = primaryProvider.get() as ApiClient
                        val moshi = secondaryProvider.get() as Moshi
                        // Retrofit takes its base URL and HTTP client from ApiClient, returns
                        // RxJava 3 types from service methods and converts bodies with the
                        // injected Moshi. Retrofit rejects a base URL whose path does not end in a
                        // slash.
                        val builder = Retrofit.Builder()
                        builder.baseUrl(apiClient.getBaseUrl())
                        builder.client(apiClient.httpClient)
                        builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                        builder.addConverterFactory(MoshiConverterFactory.create(moshi))
                        builder.build()
                    }
                    else -> {
                        // Any caseIndex above 2 lands here. The Observable cast is unchecked
                        // because generic types are erased, so a wrong element type shows up only
                        // when items are used, not at this cast.
                        @Suppress("UNCHECKED_CAST")
                        SingleItemController(primaryProvider.get() as Observable<LocationModelChangesWrapper>, secondaryProvider.get() as FilterSettingsController)
                    }
                }
            }
        }
