/*
 * Supplies view-model creation extras from an owner held in a Lazy, which is resolved only when
 * invoked.
 */
package app.scan

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasLambda(
    private val lazy: Lazy<*>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val owner = lazy.value as ViewModelStoreOwner
        // An owner without a default factory gets CreationExtras.Empty instead of failing.
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
