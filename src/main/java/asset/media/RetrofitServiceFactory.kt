/*
 * Dagger factory that builds a Retrofit service on each get call. It takes the Retrofit instance
 * from the provider and lets serviceType pick the interface. It then runs NullChecks.checkProvided
 * on the new service before returning it.
 */
package asset.media

import checks.NullChecks
import com.obmevia.sightplanlib.network.service.AssetApiService
import com.obmevia.sightplanmobile.assets.creation.asset_partner_integration.MelteLixIntegrationService
import dagger.internal.Factory
import javax.inject.Provider
import retrofit2.Retrofit

class RetrofitServiceFactory(
        private val retrofitProvider: Provider<*>,
        private val serviceType: Int
) : Factory<Any> {
    override fun get(): Any {
        // Only 0 selects MelteLixIntegrationService. Every other value, including unexpected
        // ones, gets AssetApiService.
        return when (serviceType) {
            0 -> { // MelteLixIntegrationService
                // The provider is untyped, so anything other than a Retrofit makes this cast throw
                // ClassCastException.
                val retrofit = retrofitProvider.get() as Retrofit
                // Retrofit.create makes a new service object, so every get call returns a fresh
                // instance.
                val service = retrofit.create(MelteLixIntegrationService::class.java)
                NullChecks.checkProvided(service)
                service
            }
            else -> { // AssetApiService
                val retrofit = retrofitProvider.get() as Retrofit
                val service = retrofit.create(AssetApiService::class.java)
                NullChecks.checkProvided(service)
                service
            }
        }
    }
}
