package app.assets.viewmodel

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
                    fragment.isAssetScanned = true
                    fragment.updateScanState()
                }
                val viewModel = fragment.viewModel
                // The disposable ties the lookup to the view model. doOnSuccess runs consumer 0
                // before the subscriber's consumer 1, and consumer 2 receives errors.
                viewModel.compositeDisposable.add(
                        viewModel.assetRepository.getAsset(assetSn!!)
                                .doOnSuccess(AssetFetchConsumer(viewModel, 0))
                                .subscribeOn(Schedulers.io())
                                .subscribe(AssetFetchConsumer(viewModel, 1), AssetFetchConsumer(viewModel, 2)))
            }
            1 -> {
                val defaultLabel = p as Boolean
                // False keeps the current header text.
                if (defaultLabel) {
                    fragment.binding.header.titleText.text =
                            (fragment.requireActivity() as ReplaceAssetActivity).activityViewModel.headerTitle
                }
            }
            2 -> {
                (fragment.requireActivity() as ReplaceAssetActivity).close()
            }
            else -> {
                val messageRes = p as Int
                val label = fragment.getString(messageRes)
                ModeSwitchMap(fragment, label).invoke()
            }
        }
    }

}
