/*
 * Picks one of three asset objects by an integer kind and builds it from the same pool of
 * providers: kind 0 gives an AssetSubmitTask, kind 1 an AssetDuplicateViewModel, and any other
 * value an AssetEditViewModel. Kinds 0 and 1 take identical dependencies in identical order, while
 * the edit branch also constructs two helpers itself. Every call to get() fetches from the
 * providers again and returns a new object.
 */
package app.di2

import app.asset.AssetEditViewModel
import app.asset.AssetSubmitTask
import app.asset.duplicate.AssetDuplicateViewModel
import asset.media.AttachmentDependencies
import asset.media.RetrofitServiceFactory
import app.assets.filter.AssetMediaRepositoryImpl
import app.cost.ProviderSwitchFactory
import app.network2.AssetFeatureMetricsPayloadGenerator
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl_Factory
import com.obmevia.sightplanlib.network.service.AssetApiService
import dagger.internal.Factory
import javax.inject.Provider
import support.ScheduleGroupLabels

/**
 * kind is fixed at construction, and every value outside 0 and 1, negatives included, falls to the
 * edit branch. The secondary constructor takes assetTypeRepositoryFactory before
 * mediaUpdateHandlerProvider, the reverse of this primary order, so positional callers must match
 * the constructor they use.
 */
class AssetRepositoryFactory(
    val module: ScheduleGroupLabels,
    val apiServiceProvider: RetrofitServiceFactory,
    val mediaUpdateHandlerProvider: ProviderSwitchFactory,
    val tempAssetRepositoryProvider: Provider<*>,
    val assetTypeRepositoryFactory: AssetTypeRepositoryImpl_Factory,
    val kind: Int
) : Factory<Any> {

    // Always builds the edit view model (kind 2).
    constructor(
        module: ScheduleGroupLabels,
        apiServiceProvider: RetrofitServiceFactory,
        assetTypeRepositoryFactory: AssetTypeRepositoryImpl_Factory,
        mediaUpdateHandlerProvider: ProviderSwitchFactory,
        tempAssetRepositoryProvider: Provider<*>
    ) : this(
        module,
        apiServiceProvider,
        mediaUpdateHandlerProvider,
        tempAssetRepositoryProvider,
        assetTypeRepositoryFactory,
        2
    )

    override fun get(): Any {
        return when (kind) {
            0 -> {
                val assetApiService = apiServiceProvider.get() as AssetApiService
                val attachmentDependencies = mediaUpdateHandlerProvider.get() as AttachmentDependencies
                val assetMediaRepository = tempAssetRepositoryProvider.get() as AssetMediaRepositoryImpl
                // assetTypeRepositoryFactory is used without a cast, so its result type comes from
                // that factory.
                val assetTypeRepository = assetTypeRepositoryFactory.get()

                // The media repository goes first and the API service third, the reverse of the
                // order in which they were fetched.
                return AssetSubmitTask(
                    assetMediaRepository,
                    attachmentDependencies,
                    assetApiService,
                    assetTypeRepository,
                )
            }

            1 -> {
                val assetApiService = apiServiceProvider.get() as AssetApiService
                val attachmentDependencies = mediaUpdateHandlerProvider.get() as AttachmentDependencies
                val assetMediaRepository = tempAssetRepositoryProvider.get() as AssetMediaRepositoryImpl
                val assetTypeRepository = assetTypeRepositoryFactory.get()

                return AssetDuplicateViewModel(
                    assetMediaRepository,
                    attachmentDependencies,
                    assetApiService,
                    assetTypeRepository,
                )
            }

            else -> {
                // Here the API service and type repository are fetched before the media providers,
                // so the provider calls happen in a different order than in kinds 0 and 1.
                val assetApiService = apiServiceProvider.get() as AssetApiService
                val assetTypeRepository = assetTypeRepositoryFactory.get()
                // This helper is built directly rather than taken from a provider, so each edit
                // view model gets its own new instance, as it does for the metrics generator
                // below.
                val mediaDataBuilder = com.facebook.imagepipeline.memory.AppHelpers()
                val attachmentDependencies = mediaUpdateHandlerProvider.get() as AttachmentDependencies
                val assetMediaRepository = tempAssetRepositoryProvider.get() as AssetMediaRepositoryImpl
                val assetFeatureMetricsPayloadGenerator = AssetFeatureMetricsPayloadGenerator()

                return AssetEditViewModel(
                    assetApiService,
                    assetTypeRepository,
                    mediaDataBuilder,
                    attachmentDependencies,
                    assetMediaRepository,
                    assetFeatureMetricsPayloadGenerator,
                )
            }
        }
    }
}
