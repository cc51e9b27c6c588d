/*
 * Hands back the given ViewModelProviderFactory each time it is invoked.
 */
package app.assets.list

import app.di2.ViewModelProviderFactory

class VmFactoryLambda(private val vmFactory: ViewModelProviderFactory) : Function0<Any> {

    override fun invoke(): Any {
        return vmFactory
    }
}
