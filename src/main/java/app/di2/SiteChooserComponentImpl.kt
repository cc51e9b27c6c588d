/*
 * Fills a SiteChooserView's dependencies from the application graph. It holds only the
 * AppComponentImpl and reads that component's provider fields directly, so the casts here depend
 * on the selectors chosen there.
 */
package app.di2

import app.credentials.migration.UserCredentialsSourceWrapper
import app.editor.panels.Preconditions
import app.modes.ApiClient
import app.melridex.MelriDexPersister
import com.obmevia.sightplanmobile.authentication.domain.RestartSyncSessionUseCaseImpl
import com.obmevia.sightplanmobile.sites.SiteChooserView
import com.obmevia.sightplanmobile.sites.dagger.SiteChooserComponent
import com.obmevia.sightplanmobile.sites.data.LocationService
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit

class SiteChooserComponentImpl(val component: AppComponentImpl) :
    SiteChooserComponent {

    /**
     * Each call builds a new
     * MelriDexPersister, but the repository, ApiClient and EventBus come from the shared graph.
     */
    override fun inject(view: SiteChooserView) {
        view.persistMelriDexResponseUseCase =
            MelriDexPersister(
                component.userRepositoryProvider.get() as UserCredentialsSourceWrapper,
                component.apiClientWrapperProvider.get() as ApiClient,
                RestartSyncSessionUseCaseImpl(), component.eventBusProvider.get() as EventBus
            )

        // Retrofit.create returns a new LocationService proxy on each inject. Every proxy still
        // uses the one shared Retrofit instance and its configured client and converters.
        view.locationService = Preconditions
            .checkNotNull<LocationService>(

                (component.retrofitProvider.get() as Retrofit)
                    .create(LocationService::class.java))
    }
}
