/*
 * Zero-argument function that returns the fragment's viewModelFactory at call time, so a lazy
 * view-model lookup sees the factory even if it is assigned later.
 */
package app.asset.details

import app.di2.ViewModelProviderFactory
import com.obmevia.sightplanmobile.assets.fragments.AssetDetailFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelFactoryAccessor(val fragment: AssetDetailFragment): Lambda<ViewModelProviderFactory>(0), Function0<ViewModelProviderFactory> {
    override fun invoke(): ViewModelProviderFactory {
        return fragment.viewModelFactory
    }
}
