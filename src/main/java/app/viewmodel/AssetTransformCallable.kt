/*
 * Wraps the owner's mapper as a Callable that turns filtered slim assets into list response
 * values; both kind branches make the same call, so kind never changes the result.
 */
package app.viewmodel

import app.assets.filter.FilteredSlimAssets
import java.util.concurrent.Callable

class AssetTransformCallable(
    private val owner: AssetListViewModel2,
    private val input: FilteredSlimAssets,
    private val kind: Int
) : Callable<Any> {
    override fun call(): Any {
        return when (kind) {
            0 -> owner.transformerFilterAssets.buildResponseValues(input)
            else -> owner.transformerFilterAssets.buildResponseValues(input)
        }
    }
}
