/*
 * Returns the factory captured at construction on every call.
 */
package app.asset

import app.di2.ViewModelProviderFactory

class ViewModelFactoryProvider(
    private val vmFactory: ViewModelProviderFactory,
) : () -> ViewModelProviderFactory {
    override fun invoke() = vmFactory
}
