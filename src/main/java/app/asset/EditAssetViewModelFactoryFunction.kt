/*
 * Reads the activity's viewModelFactory on each invocation, rather than capturing it at
 * construction.
 */
package app.asset

import app.di2.ViewModelProviderFactory
import com.obmevia.sightplanmobile.assets.creation.EditAssetActivity

class EditAssetViewModelFactoryFunction(
    private val activity: EditAssetActivity,
) : () -> ViewModelProviderFactory {
    override fun invoke() = activity.viewModelFactory
}
