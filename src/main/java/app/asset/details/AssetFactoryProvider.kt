/*
 * Function object that returns the fragment's viewModelFactory each time it is invoked. The
 * property is read at call time, not captured at construction.
 */
package app.asset.details

import app.di2.ViewModelProviderFactory
import com.obmevia.sightplanmobile.assets.fragments.AssetTabsFragment

private class AssetFactoryProvider(
    private val fragment: AssetTabsFragment
) : () -> ViewModelProviderFactory {
    override fun invoke(): ViewModelProviderFactory {
        return fragment.viewModelFactory
    }
}
