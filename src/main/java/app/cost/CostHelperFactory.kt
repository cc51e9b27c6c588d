/*
 * A Dagger-style factory that builds a new cost helper on each get(), with the class chosen by a
 * fixed index.
 */
package app.cost

import app.click.CostRepository
import app.costedit.CostEditRepository
import app.costlist.ui.CostItemBuilder
import app.support.MiscUtils
import app.taskcost.TaskCostStore
import dagger.internal.Factory
import javax.inject.Provider

// Creates one of the cost dependencies, chosen by providerIndex.
class CostHelperFactory(private val costModule: MiscUtils, private val helperProvider: Provider<*>, private val providerIndex: Int) : Factory<Any> {
    override fun get(): Any {
        // Indexes 0 to 2 cast the provider's value to CurrencyHelper, and every other index,
        // negative ones included, expects a TaskCostStore. A mismatched type throws
        // ClassCastException.
        val value = when (providerIndex) {
            0 -> CostRepository(helperProvider.get() as CurrencyHelper)
            1 -> CostItemBuilder(helperProvider.get() as CurrencyHelper)
            2 -> CostEditRepository(helperProvider.get() as CurrencyHelper)
            else -> CompletionCostEntryFactory(helperProvider.get() as TaskCostStore)
        }
        return value
    }
}
