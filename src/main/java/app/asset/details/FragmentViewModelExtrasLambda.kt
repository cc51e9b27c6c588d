/*
 * Supplies view-model creation extras lazily. The owner is resolved only when invoked; its default
 * extras are used if it has a default factory, and CreationExtras.Empty otherwise.
 */
package app.asset.details

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentViewModelExtrasLambda(private val viewModelLazy: Lazy<ViewModelStoreOwner>): Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val it = viewModelLazy.value;
        return when (it) {
            is HasDefaultViewModelProviderFactory -> {
                it.defaultViewModelCreationExtras
            }

            else -> {
                CreationExtras.Empty
            }
        }
    }

}
