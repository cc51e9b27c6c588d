/*
 * Wraps a ViewModelProviderFactory as a no-argument function that returns that same instance on
 * every call.
 */
package app.asset.duplicate

import app.di2.ViewModelProviderFactory

internal class ViewModelFactoryProvider(
    private val vmFactory: ViewModelProviderFactory
) : kotlin.jvm.functions.Function0<ViewModelProviderFactory> {
    override fun invoke(): ViewModelProviderFactory = vmFactory
}
