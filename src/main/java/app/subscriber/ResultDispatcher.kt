package app.subscriber

import app.asset.details.AssetFetchResult
import app.viewmodel.AssetDetailDisplayModel
import app.viewmodel.AssetListViewModel
import com.obmevia.sightplanlib.model.status.helpers.AssetStatusTagHelper
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Success consumers chosen by kind:
 * - 3 (AssetDetailObserver): the asset detail's display model (SourceEmitter 16) becomes the view
 *   model's displayModel, the loaded asset its asset, its status the status helper the detail's actions use, and its rows
 *   (AssetListViewModel.buildDetailRows) are posted for the detail list.
 * - 12 (DoNotDisturbViewModel.setSnooze): the server took the snooze change; the state was already
 *   shown before the request, so it is only logged with the device it was made on.
 */
class ResultDispatcher(
    private val kind: Int,
    private val viewModel: Any,
    private val assetLoadResult: Any?
) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            3 -> {
                val model = value as AssetDetailDisplayModel
                val target = viewModel as AssetListViewModel
                target.displayModel = model
                target.asset = (assetLoadResult as AssetFetchResult).asset
                model.status?.let { target.statusTagHelper = AssetStatusTagHelper(it, "") }
                target.assets.postValue(target.buildDetailRows(model))
            }
            else -> Timber.d("Snooze setting saved (device %s)", assetLoadResult)
        }
    }
}
