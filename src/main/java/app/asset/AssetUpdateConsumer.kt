package app.asset

import com.obmevia.sightplanlib.model.asset.AssetUpdateRequest
import io.reactivex.rxjava3.functions.Consumer

// Applies the saved asset from the update response
class AssetUpdateConsumer(
    private val viewModel: AssetSubmitTask,
) : Consumer<AssetUpdateRequest> {
    override fun accept(result: AssetUpdateRequest) {
        // The saved asset is applied before temporary media is saved from the same response.
        viewModel.applyAsset(result.asset)
        viewModel.saveTempAssetMedia(result)
    }
}

// Logs a failed submission and shows the error message
class AssetSubmitErrorConsumer(
    private val viewModel: AssetFormViewModel,
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // The error is logged before the user-facing message is posted.
        viewModel.logError(error)
        // String resource of the error message
        viewModel.errorMessage.postValue(2132017315)
    }
}
