package app.assets.viewmodel

import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetActivity
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetFragment
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.jvm.internal.Lambda

/**
 * Observer callbacks of [ReplaceAssetFragment]; [branch] selects which one runs.
 */
class ReplaceAssetCallback2(val fragment : ReplaceAssetFragment, val branch : Int) : Lambda<Unit>(1), (Any?) -> Unit {
    /**
     * The branch value picks the handler: 0 takes an asset serial, 1 a Boolean, 2 ignores its
     * argument, and any other value takes a string resource id.
     */
    override fun invoke(p : Any?) {
        when (branch) {
            0 -> {
                // An empty serial leaves the scan state unchanged, but the asset lookup below
                // still runs.
                val assetSn = p as String?
                if (!assetSn.isNullOrEmpty()) {
                    fragment.onSiteTextFilled = true
                    fragment.updateSubmitState()
                }
                val viewModel = fragment.viewModel_AssetReplacement
                // The disposable ties the lookup to the view model. doOnSuccess runs consumer 0
                // (stores the found asset) before the subscriber's consumer 1 (posts it to
                // replacedAsset), and consumer 2 receives errors.
                viewModel.compositeDisposable.add(
                        viewModel.apiService.getAsset(assetSn!!)
                                .doOnSuccess(AssetResponseConsumer(viewModel, 0))
                                .subscribeOn(Schedulers.io())
                                .subscribe(AssetResponseConsumer(viewModel, 1), AssetResponseConsumer(viewModel, 2)))
            }
            1 -> {
                val defaultLabel = p as Boolean
                // False keeps the current header text; true restores the screen's own title.
                if (defaultLabel) {
                    fragment.binding.header.titleText.text = fragment.getString(R.string.replace_asset)
                }
            }
            2 -> {
                (fragment.requireActivity() as ReplaceAssetActivity).close()
            }
            else -> {
                val messageRes = p as Int
                val label = fragment.getString(messageRes)
                ShowToastRunnable(fragment, label).invoke()
            }
        }
    }

}
