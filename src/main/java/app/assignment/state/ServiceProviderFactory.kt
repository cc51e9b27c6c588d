/*
 * Builds a new object on each get: the task-resource presenter for type 0, or the viewed checker
 * for any other type. Both are made from a service and a build config taken fresh from the
 * providers.
 */
package app.assignment.state

import app.buildinfo.AppBuildConfig

import app.support.FileOperations
import com.obmevia.sightplanlib.network.service.TaskResourcesService
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskResourcePresenter
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.ResourceViewedChecker
import dagger.internal.Factory
import javax.inject.Provider

class ServiceProviderFactory(
  @JvmField val module: FileOperations,
  @JvmField val serviceProvider: Provider<TaskResourcesService>,
  @JvmField val appBuildConfigProvider: Provider<*>,
  @JvmField val type: Int
) : Factory<Any> {
  override fun `get`(): Any = when (type) {
    0 -> {
      val service = serviceProvider.get()
      // The provider is untyped, so one that does not yield an AppBuildConfig fails here with
      // ClassCastException.
      val appBuildConfig = appBuildConfigProvider.get() as AppBuildConfig
      TaskResourcePresenter(service, appBuildConfig)
    }
    else -> {
      val service = serviceProvider.get()
      val appBuildConfig = appBuildConfigProvider.get() as AppBuildConfig
      ResourceViewedChecker(service, appBuildConfig)
    }
  }
}
