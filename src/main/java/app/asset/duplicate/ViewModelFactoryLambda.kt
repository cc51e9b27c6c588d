/*
 * A function that returns the ViewModelProviderFactory given at construction each time it is
 * invoked.
 */
package app.asset.duplicate

import app.di2.ViewModelProviderFactory

internal class ViewModelFactoryLambda(
    private val vmFactory: ViewModelProviderFactory
) : kotlin.jvm.functions.Function0<ViewModelProviderFactory> {
    override fun invoke(): ViewModelProviderFactory = vmFactory
}
