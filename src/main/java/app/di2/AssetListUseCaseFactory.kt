/*
 * Builds an AssetListViewModel2 from twelve dependencies. Eleven come from injected providers and
 * are cast to the concrete types the view model takes, and one, a VoiceStatusUseCase, is
 * constructed on the spot. Each get() call runs every provider in a fixed order and then
 * constructs a new view model, so no instance is cached here.
 */
package app.di2

import asset.media.RetrofitServiceFactory
import app.asset.view.AssetListItemsMapper
import app.assets.filter.AssetFilterer
import app.assets.filter.AssetSorter
import app.assets.filter.AssetTypeRepositoryProviderFactory
import app.assets.filter.LocationAssetCache
import app.assets3.IndexedFactory
import app.assets3.SearchAssetListUseCaseImpl
import app.assets3.SubscribeToAssetListRefreshUpdatesUseCaseImpl
import app.assets3.SubscribeToLocationAssetUpdatesUseCaseImpl
import app.cost.ProviderSwitchFactory
import app.emitters.DelegatingFactory
import app.network.NetworkStateStream
import javax.inject.Provider
import app.viewmodel.AssetListViewModel2
import app.viewmodel.AssetTypeNameHelper
import app.voice.VoiceStatusUseCase
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer_Factory
import com.obmevia.sightplanlib.network.service.AssetApiService
import dagger.internal.Factory
import support.ScheduleGroupLabels

/**
 * The provider fields are loosely typed, as plain Provider<*> or assorted factory classes. So the
 * runtime type each one returns is checked only by the casts in get(), not at construction.
 */
class AssetListUseCaseFactory(
    val module: ScheduleGroupLabels,
    val locationAssetUpdatesProvider: Provider<*>,
    val searchAssetListProvider: IndexedFactory,
    val refreshUpdatesProvider: Provider<*>,
    val networkChangeListenerProvider: Provider<*>,
    val locationAssetCacheProvider: ProviderSwitchFactory,
    val statusTagTransformerProvider: SPAssetStatusTagTransformer_Factory,
    val apiServiceProvider: RetrofitServiceFactory,
    val filterAssetsTransformerProvider: Provider<*>,
    val filtererProvider: ProviderSwitchFactory,
    val sorterProvider: DelegatingFactory,
    val assetTypeNameHelperProvider: AssetTypeRepositoryProviderFactory
) : Factory<Any> {

    override fun get(): Any {
        // Each as cast throws ClassCastException if its provider yields another type, which aborts
        // get() before the view model is built.
        val subscribeToLocationAssetUpdatesUseCaseImpl = locationAssetUpdatesProvider.get() as SubscribeToLocationAssetUpdatesUseCaseImpl
        val searchAssetListUseCaseImpl = searchAssetListProvider.get() as SearchAssetListUseCaseImpl
        val subscribeToAssetListRefreshUpdatesUseCaseImpl = refreshUpdatesProvider.get() as SubscribeToAssetListRefreshUpdatesUseCaseImpl
        val networkStateStream = networkChangeListenerProvider.get() as NetworkStateStream
        val locationAssetCache = locationAssetCacheProvider.get() as LocationAssetCache
        // This is the only value used without a cast; its type comes straight from that factory's
        // own get() return type.
        val statusTagTransformer = statusTagTransformerProvider.get()
        val apiService = apiServiceProvider.get() as AssetApiService
        // The mapper comes from the slot named filterAssetsTransformerProvider; the cast, not the
        // name, decides what that slot must return.
        val assetListItemsMapper = filterAssetsTransformerProvider.get() as AssetListItemsMapper
        val filterer = filtererProvider.get() as AssetFilterer
        val sorter = sorterProvider.get() as AssetSorter
        val helper = assetTypeNameHelperProvider.get() as AssetTypeNameHelper
        val voiceStatusUseCase = VoiceStatusUseCase()

        // The arguments are positional and must follow the constructor's parameter order.
        return AssetListViewModel2(
            subscribeToLocationAssetUpdatesUseCaseImpl,
            searchAssetListUseCaseImpl,
            subscribeToAssetListRefreshUpdatesUseCaseImpl,
            networkStateStream,
            locationAssetCache,
            statusTagTransformer,
            apiService,
            assetListItemsMapper,
            filterer,
            sorter,
            helper,
            voiceStatusUseCase,
        )
    }
}
