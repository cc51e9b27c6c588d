/*
 * Handles the three Rx callbacks of AssetDuplicateViewModel's duplicate request: kind 0 runs in
 * doOnSuccess before the subscriber, kind 1 is the success subscriber, and any other kind is the
 * error subscriber.
 */
package app.asset.duplicate

import app.asset.AssetFormViewModel
import com.obmevia.sightplanlib.model.asset.AssetUpdateRequest
import com.obmevia.sightplanlib.model.asset.SPDuplicateResponse
import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal class DuplicateCallbacks(
    private val viewModel: AssetDuplicateViewModel,
    private val kind: Int
) : Consumer<Any> {
    override fun accept(response: Any) {
        when (kind) {
            0 -> {
                // Kind 0 stores the response and its asset first, so that kind 1 can read
                // duplicateResponse later; the merged tag requests are passed with the new asset
                // to saveTempAssetMedia.
                val spResponse = response as SPDuplicateResponse
                viewModel.duplicateResponse = spResponse
                viewModel.asset = spResponse.asset
                val mergeResult = viewModel.mergeTags()
                viewModel.saveTempAssetMedia(
                    AssetUpdateRequest(
                        viewModel.duplicateResponse.asset,
                        null,
                        mergeResult.requests,
                        null,
                        null
                    )
                )
            }
            1 -> {
                Timber.v("Successfully duplicated asset: ${viewModel.duplicateResponse}")
                // The new asset's id must be set here; a null id throws before any status is
                // posted.
                val result = viewModel.duplicateResponse.asset.id!!
                viewModel.serialNumberLiveData.postValue(result)
                viewModel.cloneAssetStatus.postValue(AssetDuplicateViewModel.CloneAssetStatus(false, serverSuccess = true))
            }
            else -> {
                val t = response as Throwable
                AssetFormViewModel.logUpdateFailure(t)
                viewModel.uploadState.postValue(R.string.asset_update_consumer_post_value)
            }
        }
    }
}
