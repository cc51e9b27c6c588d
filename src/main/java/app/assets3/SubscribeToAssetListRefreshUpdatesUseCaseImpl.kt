package app.assets3

import app.assets.filter.LocationEvent
import asset.media.FilterSettingsController
import com.obmevia.sightplanlib.model.location.LocationModelChangesWrapper
import com.obmevia.sightplanmobile.assets.usecase.SubscribeToAssetListRefreshUpdatesUseCase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * Holds the location stream and filter controller; the asset list reloads on the events it gives.
 */
class SubscribeToAssetListRefreshUpdatesUseCaseImpl(val locationUpdates: Observable<LocationModelChangesWrapper>,
    val filterProvider: FilterSettingsController) : SubscribeToAssetListRefreshUpdatesUseCase {

    /** A FullRefresh for each change of the asset filter settings (their sort among them). */
    @Suppress("UNCHECKED_CAST")
    fun observeFilterRefreshes(): Observable<LocationEvent> = filterProvider.settingsChanges
        .concatMap(AssetResultMapper.emptyResultMapper as Function<Any, ObservableSource<LocationEvent>>)
}
