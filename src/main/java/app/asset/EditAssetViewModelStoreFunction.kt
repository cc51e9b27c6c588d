/*
 * Supplies the activity's ViewModelStore for modes 0 and 2, and its default creation extras for
 * every other mode. The result is typed Any, so callers must cast it.
 */
package app.asset

import com.obmevia.sightplanmobile.assets.creation.EditAssetActivity

class EditAssetViewModelStoreFunction(
    private val activity: EditAssetActivity,
    private val mode: Int,
) : () -> Any {
    override fun invoke(): Any = when (mode) {
        0 -> activity.viewModelStore
        1 -> activity.defaultViewModelCreationExtras
        2 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
