/*
 * Dagger factory in which the index fixed at construction decides what get returns.
 */
package app.cost;

import app.costs.list.LocalCostEntryConverter;
import app.costs.list.ScopedCostEntryFilter;
import app.support.MiscUtils;

import dagger.internal.Factory;

public final class ProviderFactory implements Factory {
    public final MiscUtils module;

    public final int index;

    public ProviderFactory(MiscUtils module, int index) {
        this.index = index;

        this.module = module;
    }

    @Override
    public final Object get() {
        // Index 0 returns CurrencyHelper.INSTANCE, and 1 builds a new LocalCostEntryConverter on
        // each call. Every other index, including negative ones, builds a new
        // ScopedCostEntryFilter.
        switch (index) {
            case 0:
                return CurrencyHelper.INSTANCE;
            case 1:
                return new LocalCostEntryConverter();
            default:
                return new ScopedCostEntryFilter();
        }
    }
}
