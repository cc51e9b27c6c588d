/*
 * Observes LiveData values for an AssetDetailFragment, with kind choosing how each value is read.
 * Kind 0 passes AssetDetailViewStateData items to the fragment's controller and clears the loading
 * state. Kind 1 treats the value as a string resource ID and shows that message. Any other kind
 * takes an AssetFetchResult: a non-null result starts a Single built from SourceEmitter on the
 * computation scheduler. Success goes to a ResultDispatcher and errors go to a ResultConsumer, and
 * both target the fragment's view model.
 */
package app.asset.details

import androidx.lifecycle.Observer
import app.asset.view.AssetDetailViewStateData
import app.emitters.SourceEmitter
import app.subscriber.ResultDispatcher
import app.timetracking.ResultConsumer
import com.obmevia.sightplanmobile.assets.fragments.AssetDetailFragment
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

class AssetDetailObserver(
    private val fragment: AssetDetailFragment,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> {
                (data as AssetDetailViewStateData).let {
                    fragment.controller.setData(it.listItems)
                    fragment.setLoading(false)
                }
            }
            1 -> {
                (data as Int?)!!
                    .let {
                        ShowMessageAction(
                            message = fragment.getString(it),
                            fragment = fragment
                        ).invoke()
                    }
            }
            else -> {
                (data as AssetFetchResult?)
                    .let {
                        if (it != null) {
                            val viewModel = fragment.viewModel
                            val repository = viewModel.repository
                            Single.create(SourceEmitter(16, it, repository))
                                .subscribeOn(Schedulers.computation())
                                .subscribe(
                                    ResultDispatcher(
                                        assetLoadResult = it,
                                        viewModel = viewModel,
                                        kind = 3
                                    ),
                                    ResultConsumer(
                                        target = viewModel,
                                        consumerKind = 9
                                    )
                                ).let {
                                    // The subscription's disposable is kept in the view model's
                                    // compositeDisposable rather than dropped, so the running
                                    // Single can be disposed from there.
                                    viewModel.compositeDisposable.add(it)
                                }
                        } else {
                            // A null fetch result only logs the fragment's assetId; the list and
                            // the loading state are left as they were.
                            Timber.e("Failed to fetch Asset Detail. assetID: " + fragment.assetId)
                        }
                    }
            }
        }
    }
}
