/*
 * A Dagger factory whose `id` picks what get() builds from the one provider it holds. Each call
 * builds a new object. Id 0 builds a repository from an AuthenticationNetworking, id 1 a view
 * model from a repository, id 2 a CheckmarkCompletionHandler from the DatabaseManager, and any
 * other id a RatingDebouncer.
 */
package app.donotdisturb

import app.completion4.CheckmarkCompletionHandler
import app.cost.DetailDependencyFactory
import app.database2.DatabaseManager
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelSaveWorker
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.RatingDebouncer
import dagger.internal.Factory
import javax.inject.Provider

class ProviderFactory(val module: Any, val provider: Provider<*>, val id: Int) : Factory<Any> {

    override fun get(): Any {
        when (id) {
            0 -> {
                val dataSource = provider.get() as AuthenticationNetworking
                return DoNotDisturbRepository(dataSource)
            }
            1 -> {
                // For id 1 the provider must itself be a ProviderFactory whose get() returns a
                // DoNotDisturbRepository, so each view model gets a new repository. Any other
                // wiring fails with ClassCastException.
                val repository = (provider as ProviderFactory).get() as DoNotDisturbRepository
                return DoNotDisturbViewModel(repository)
            }
            2 -> {
                val database = provider.get() as DatabaseManager
                return CheckmarkCompletionHandler(database)
            }
            else -> {
                // Any id other than 0, 1 or 2 lands here and needs a DetailDependencyFactory that
                // yields a MelneVelSaveWorker.
                val saveHandler = (provider as DetailDependencyFactory).get() as MelneVelSaveWorker
                return RatingDebouncer(saveHandler)
            }
        }
    }
}
