/*
 * A dependency injection factory that builds a new filter settings document store on each get().
 * The kind number fixed at construction chooses the store type. Each store is given a database
 * manager and a Moshi value taken from the two providers.
 */
package app.sync;

import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager;
import com.obmevia.sightplanmobile.sites.data.SiteFilterSettingsDocumentStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.packagefilter.PackageFilterSettingsStore;

import app.peoplefilter.SavedPeopleFilterStore;

import taskfilter.TaskFilterSettingsStore;

/**
 * Creates one of the filter settings document stores, chosen by {@code kind}.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class StoreFactory implements Factory<Object> {
    public StoreFactory(StoreModule module, Provider<LocalDatabaseManager> databaseManagerProvider, MoshiProvider moshiProvider, int i) {
        this.kind = i;
        this.module = module;
        this.databaseManagerProvider = databaseManagerProvider;
        this.moshiProvider = moshiProvider;
    }

    // 0 selects task filters, 1 package filters and 2 saved people filters. Any other value,
    // including a negative one, falls to the site filter store.
    public final int kind;

    public final StoreModule module;

    public final Provider<LocalDatabaseManager> databaseManagerProvider;

    public final MoshiProvider moshiProvider;

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                // Both providers are read again on every call, and a new store is built each time.
                return new TaskFilterSettingsStore(this.databaseManagerProvider.get(), this.moshiProvider.get());
            case 1:
                return new PackageFilterSettingsStore(this.databaseManagerProvider.get(), this.moshiProvider.get());
            case 2:
                return new SavedPeopleFilterStore(this.databaseManagerProvider.get(), this.moshiProvider.get());
            default:
                return new SiteFilterSettingsDocumentStore(this.databaseManagerProvider.get(), this.moshiProvider.get());
        }
    }
}
