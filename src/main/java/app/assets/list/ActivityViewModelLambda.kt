/*
 * Supplies, as a no-argument function, either the activity's ViewModel store (kind 0) or its
 * default ViewModel creation extras (any other kind).
 */
package app.assets.list

import com.obmevia.sightplanmobile.assets.creation.scan_to_view.AssetScanAddIDUnderSwipeActivity

class ActivityViewModelLambda(
    private val activity: AssetScanAddIDUnderSwipeActivity,
    private val kind: Int,
) : Function0<Any> {

    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
