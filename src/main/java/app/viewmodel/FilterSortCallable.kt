package app.viewmodel

import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import java.util.concurrent.Callable

// kind 0 filters the assets, any other kind groups them with the sorter
class FilterSortCallable(
    private val owner: AssetListViewModel2,
    private val assets: List<SPSlimAsset>,
    private val kind: Int
) : Callable<Any> {
    /**
     * Returns Any, so the caller must cast the result to match the kind it passed in.
     */
    override fun call(): Any {
        return when (kind) {
            0 -> owner.filterer.filterAssets(assets)
            1 -> owner.sorter.groupAssets(assets)
            else -> owner.sorter.groupAssets(assets)
        }
    }
}
