/*
 * When invoked, returns the activity's viewModelStore for variants 0 and 2, or its default
 * view-model creation extras for any other variant.
 */
package app.asset.duplicate

import com.obmevia.sightplanmobile.assets.duplicate.AssetDuplicateActivity

internal class ActivityViewModelLambda(
    private val activity: AssetDuplicateActivity,
    private val variant: Int
) : kotlin.jvm.functions.Function0<Any> {
    override fun invoke(): Any = when (variant) {
        0 -> activity.viewModelStore
        1 -> activity.defaultViewModelCreationExtras
        2 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
