package app.asset.details

import app.di2.ViewModelProviderFactory

/**
 * Returns the fragment's viewModelFactory when called, reading it then rather than at
 * construction.
 */
class ViewModelFactoryProvider2(
    val fragment: WarrantyFragment
) : () -> ViewModelProviderFactory {

    override fun invoke(): ViewModelProviderFactory {
        return fragment.viewModelFactory
    }
}
