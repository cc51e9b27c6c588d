/*
 * Returns the fragment's viewModelFactory when invoked, so the property is read at call time
 * rather than when the getter is built.
 */
package app.scan

import app.di2.ViewModelProviderFactory
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetDuplicateFoundFragment

class ViewModelFactoryGetter(val target: AssetDuplicateFoundFragment) : () -> ViewModelProviderFactory {
    override fun invoke(): ViewModelProviderFactory = target.viewModelFactory
}
