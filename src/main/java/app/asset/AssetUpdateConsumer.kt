package app.asset

import com.obmevia.sightplanlib.model.asset.AssetUpdateRequest
import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.functions.Consumer

// Kind 0 applies the saved asset from the update response; any other kind reports a failed
// submission as AssetSubmitErrorConsumer does.
class AssetUpdateConsumer(
    private val viewModel: AssetFormViewModel,
    private val kind: Int,
) : Consumer<Any> {
    override fun accept(result: Any) {
        when (kind) {
            0 -> {
                result as AssetUpdateRequest
                // The saved asset is applied before temporary media is saved from the same response.
                viewModel.asset = result.asset
                viewModel.saveTempAssetMedia(result)
            }
            else -> AssetSubmitErrorConsumer(viewModel).accept(result as Throwable)
        }
    }
}

// Logs a failed submission and shows the error message
class AssetSubmitErrorConsumer(
    private val viewModel: AssetFormViewModel,
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // The error is logged before the user-facing message is posted.
        AssetFormViewModel.logUpdateFailure(error)
        // String resource of the error message
        viewModel.uploadState.postValue(R.string.asset_update_consumer_post_value)
    }
}
