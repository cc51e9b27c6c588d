/*
 * Applies one NearbyAssetsViewModel update per stream item, chosen by mode: connection changes,
 * pending requests, new UI states, navigation or load errors.
 */
package app.assets.list

import app.network.ConnectionState
import io.reactivex.rxjava3.functions.Consumer

/**
 * Consumer for the [NearbyAssetsViewModel] streams; [mode] selects which state is updated.
 */
class ViewModelConsumer(
    private val viewModel: NearbyAssetsViewModel,
    private val mode: Int,
) : Consumer<Any> {
    override fun accept(item: Any) {
        when (mode) {
            0 -> {
                // The network stream emits ConnectionState values.
                val connected = (item as ConnectionState) == ConnectionState.CONNECTED
                // A connection change is dropped while no UI state exists; otherwise only
                // assetCreationEnabled changes. The value is set rather than posted, so this mode
                // must run on the main thread.
                viewModel.mutableUiState.value?.let {
                    viewModel.mutableUiState.value = it.copy(assetCreationEnabled = connected)
                }
            }
            1 -> viewModel.pendingRequest = item as AssetRequestValues
            2 -> viewModel.mutableUiState.postValue(item as NoAssetsFoundUiState)
            3 -> viewModel.handleLoadError(item as Throwable)
            4 -> viewModel.mutableUiState.postValue(item as NoAssetsFoundUiState)
            5 -> viewModel.mutableUiState.postValue(item as NoAssetsFoundUiState)
            6 -> viewModel.handleLoadError(item as Throwable)
            // The item is ignored; any emission posts a navigation request.
            7 -> viewModel.mutableNavigation.postValue(true)
            8 -> viewModel.handleLoadError(item as Throwable)
            9 -> viewModel.mutableUiState.postValue(item as NoAssetsFoundUiState)
            else -> viewModel.handleLoadError(item as Throwable)
        }
    }
}
