/*
 * Creates view models by exact class lookup in the map and calls that provider's get() on every
 * create. A subclass or unmapped class throws IllegalArgumentException. A provider returning the
 * wrong type fails only where the caller uses the result.
 */
package app.di2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.common.collect.ImmutableMap
import javax.inject.Provider

class ViewModelProviderFactory(val viewModelMap: ImmutableMap<Class<*>, Provider<*>>) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModelProvider = viewModelMap[modelClass]
        if (viewModelProvider == null)
            throw IllegalArgumentException("No provider found for view model class of type $modelClass")

        return viewModelProvider.get() as T

    }
}
