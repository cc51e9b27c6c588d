package app.viewmodel

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Shared error consumers of the asset list: the search stream (AssetListConsumer kind 3) and the
 * network state stream (AssetListViewModel2.refresh). Both only log.
 */
object ConfigureUiTask {
    @JvmField
    val onSearchError: Consumer<Throwable> = Consumer { Timber.e(it, "Failed to search assets") }

    @JvmField
    val onNetworkError: Consumer<Throwable> = Consumer { Timber.e(it, "Failed to observe network state") }
}
