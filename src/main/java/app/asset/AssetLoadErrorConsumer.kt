/*
 * Handles a failed asset fetch: it logs the error, posts the ERROR load state, and resets the view
 * model to an empty SPFullAsset with no tag names or warranties. Finally it posts currentPhotos()
 * so the photo view refreshes.
 */
package app.asset

import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.assets.creation.PendingAssetLoadedState
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Notify user of failed asset load (all details will be empty)
 */
class AssetLoadErrorConsumer(
    private val viewModel: AssetEditViewModel,
) : Consumer<Throwable> {
    override fun accept(result: Throwable) {
        Timber.e(result, "Failed to get asset")
        SPNonFatalExceptionLogger.logException(result)
        viewModel.pendingNavigation.postValue(PendingAssetLoadedState.ERROR)
        viewModel.asset = SPFullAsset()
        viewModel.tagDisplayNames = emptyMap()
        viewModel.pendingWarranties = mutableListOf()
        viewModel.photoChanges.postValue(viewModel.currentPhotos())
    }
}
