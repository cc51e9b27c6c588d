package app.assets.viewmodel

import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetActivity

// kind 0 supplies the activity's view model store, any other kind its default creation extras.
class ActivityViewModelSupplier(
    val activity: ReplaceAssetActivity,
    val kind: Int
) : () -> Any {
    /**
     * The store or extras are read each time this is invoked, not when the supplier is built.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
