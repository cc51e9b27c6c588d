/*
 * Builds one of three objects on each get call, with productId choosing the constructor and the
 * casts. The three constructor slots are untyped, so each branch casts them to the types it
 * expects. If the dependencies don't match the chosen productId, the casts fail with
 * ClassCastException at get time, not at construction.
 */
package app.settings

import app.cost.CompletionCostMapper
import app.cost.ProviderSwitchFactory
import app.di2.ServiceFactory2
import app.display.LocaleUtil
import app.kind.RatingDetailApplier
import app.melnevel.AssetRequestUseCase
import app.melnevel.GetCategoryDisplayNameForTask
import app.melnevel.GetPlaceShortNameForTask
import app.melnevel.GetSubCategoryDisplayNameForTask
import app.melnevel.ProviderFactory
import app.melnevel.TaskDisplayNameQueryableBuilder
import app.taskcost.TaskCostStore
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanmobile.biometrics.domain.GetUserBiometricsStateUseCase
import com.obmevia.sightplanmobile.biometrics.domain.UpdateUserBiometricsStateUseCase
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Dagger factory that creates one of several types, chosen by [productId]; 0 creates a
 * [BiometricsSettingsViewModel].
 */
class DelegatingFactory constructor(
  private val dependency: Any,
  private val secondDependency: Factory<*>,
  private val provider: Provider<*>,
  private val productId: Int
) : Factory<Any?> {

  /**
   * Convenience form that fixes productId to 2, which lands in the else branch. Its arguments are
   * reordered: the task cost provider goes to provider, and the cost completion factory goes to
   * secondDependency.
   */
  constructor(
    assetRequestUseCase: AssetRequestUseCase,
    taskCostStoreProvider: Provider<*>,
    costCompletionProvider: Factory<*>
  ) : this(assetRequestUseCase, costCompletionProvider, taskCostStoreProvider, 2)

  /**
   * Each call builds a new object and calls get on the needed slots again.
   */
  override fun get(): Any? {
    return when (productId) {
      0 -> {
        val updateUseCaseFactory = dependency as ProviderSwitchFactory
        val updateUseCase = updateUseCaseFactory.get() as UpdateUserBiometricsStateUseCase
        val getUseCaseFactory = secondDependency as ServiceFactory2
        val getUseCase = getUseCaseFactory.get() as GetUserBiometricsStateUseCase
        val activeSession = provider.get() as ActiveUserSession
        BiometricsSettingsViewModel(updateUseCase, getUseCase, activeSession)
      }
      1 -> {
        // The locale helper and the asset request use case are created here; only the three name
        // lookups come from the slots.
        val localeUtil = LocaleUtil()
        val categoryNameFactory = dependency as ProviderFactory
        val categoryName = categoryNameFactory.get() as GetCategoryDisplayNameForTask
        val subCategoryNameFactory = secondDependency as ProviderFactory
        val subCategoryName = subCategoryNameFactory.get() as GetSubCategoryDisplayNameForTask
        val assetRequestUseCase = AssetRequestUseCase()
        val placeNameFactory = provider as ServiceFactory2
        val placeName = placeNameFactory.get() as GetPlaceShortNameForTask
        TaskDisplayNameQueryableBuilder(
            localeUtil,
            categoryName,
            subCategoryName,
            assetRequestUseCase,
            placeName
        )
      }
      else -> {
        // Any productId other than 0 or 1 builds a RatingDetailApplier from the task cost store
        // and the completion cost mapper.
        val taskCostStore = provider.get() as TaskCostStore
        val completionCostMapperFactory = secondDependency
        val completionCostMapper = completionCostMapperFactory.get() as CompletionCostMapper
        val factory = dependency as AssetRequestUseCase
        RatingDetailApplier(taskCostStore, completionCostMapper)
      }
    }
  }
}
