/*
 * Returns the factory captured at construction on every call.
 */
package app.asset

import app.di2.ViewModelProviderFactory

class ViewModelFactoryHolder(
    private val vmFactory: ViewModelProviderFactory,
) : () -> ViewModelProviderFactory {
    override fun invoke() = vmFactory
}
