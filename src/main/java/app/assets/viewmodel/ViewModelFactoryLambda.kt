/*
 * Function object that returns the factory it was built with on every call.
 */
package app.assets.viewmodel

import app.di2.ViewModelProviderFactory

class ViewModelFactoryLambda(val vmFactory: ViewModelProviderFactory) : () -> ViewModelProviderFactory {
    override fun invoke(): ViewModelProviderFactory {
        return vmFactory
    }
}
