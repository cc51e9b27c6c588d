/*
 * Dagger factory whose get() calls provider.get() once and wraps the result in one of two holders
 * chosen by kind: 0 yields ModelUpdateSourceHolderC and any other value yields
 * ModelUpdateSourceHolderB.
 */
package app.sync

import app.model.update.ModelUpdateSource
import app.model.update.ModelUpdateSourceHolderB
import app.model.update.ModelUpdateSourceHolderC
import dagger.internal.Factory
import javax.inject.Provider

class ModelUpdateFactory : Factory<Any> {
    val module: TruePredicate
    val provider: Provider<ModelUpdateSource>
    val kind: Int

    constructor(module: TruePredicate, provider: Provider<ModelUpdateSource>, kind: Int) {
        this.module = module
        this.provider = provider
        this.kind = kind
    }

    override fun get(): Any {
        when (kind) {
            0 -> return ModelUpdateSourceHolderC(provider.get())
            else -> return ModelUpdateSourceHolderB(provider.get())
        }
    }
}
