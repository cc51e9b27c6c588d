/*
 * Resolves the lazy owner on each call and returns its ViewModelStore; a value that is not a
 * ViewModelStoreOwner fails the cast.
 */
package app.scan

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreLambda(
    private val lazy: Lazy<*>,
    private val kind: Int
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = (lazy.value as ViewModelStoreOwner).viewModelStore
}
