/*
 * Reads the fragment's viewModelFactory only when invoked, so the factory only has to be set
 * before the view model is first requested.
 */
package app.asset.details

import app.di2.ViewModelProviderFactory
import com.obmevia.sightplanmobile.assets.fragments.AssetListFragment

class ViewModelFactoryLambda constructor(private val fragment: AssetListFragment): Function0<ViewModelProviderFactory> {
    override fun invoke(): ViewModelProviderFactory {
        return fragment.viewModelFactory
    }

}
