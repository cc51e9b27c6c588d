package app.assets3

import asset.media.FilterSettingsController
import com.obmevia.sightplanlib.model.location.LocationModelChangesWrapper
import com.obmevia.sightplanmobile.assets.usecase.SubscribeToAssetListRefreshUpdatesUseCase
import io.reactivex.rxjava3.core.Observable

/**
 * Holds the location stream and filter controller and declares no members of its own.
 */
class SubscribeToAssetListRefreshUpdatesUseCaseImpl(val locationUpdates: Observable<LocationModelChangesWrapper>,
    val filterProvider: FilterSettingsController) : SubscribeToAssetListRefreshUpdatesUseCase {
}
