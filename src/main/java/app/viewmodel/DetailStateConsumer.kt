/*
 * Two Rx consumers forward stream values into AssetDetailViewModel LiveData. View states go to
 * assetState, and refresh events, logged at verbose level, go to assetRefresh. postValue lets them
 * run on any thread.
 */
package app.viewmodel

import com.obmevia.sightplanmobile.assets.AssetDetailRefresh
import app.assetcreate.details.AssetDetailContainerViewState

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

class DetailStateConsumer(private val viewModel: AssetDetailViewModel) : Consumer<AssetDetailContainerViewState> {

    override fun accept(newState: AssetDetailContainerViewState) {
        viewModel.assetState.postValue(newState)
    }
}

class RefreshEventConsumer(private val viewModel: AssetDetailViewModel) : Consumer<AssetDetailRefresh> {

    override fun accept(refresh: AssetDetailRefresh) {
        Timber.v("Received Asset Detail refresh event: $refresh")
        viewModel.assetRefresh.postValue(refresh)
    }
}
