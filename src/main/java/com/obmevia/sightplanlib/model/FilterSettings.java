/*
 * Base for filter settings that convert to and from a persistent model and tell weakly held change
 * runnables when mutate() is called. Subclasses supply the default, reset and mutated instances
 * and the default and origin checks. The row-filter methods here reject every row until they are
 * overridden.
 */
package com.obmevia.sightplanlib.model;

import androidx.annotation.Nullable;

import com.couchbase.lite.k0;
import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel;
import com.obmevia.sightplanlib.model.location.SPLocation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class FilterSettings<P extends PersistentFilterSettingsModel> {


    /**
     * Held weakly so registering does not keep a listener alive; cleared entries stay in the list
     * until removeChangeRunnable matches them.
     */
    private final ArrayList<WeakReference<Runnable>> changeRunnables = new ArrayList<>();
    protected FilterSettings<P> originSettings;

    public void addChangeRunnable(Runnable runnable) {
        changeRunnables.add(new WeakReference<>(runnable));
    }

    public Boolean itemResultPassesFilter(k0 queryRow, SPLocation currentLocation, List<String> workspaceIds) {
        return false;
    }

    public Boolean itemResultPassesFilter(k0 queryRow, SPLocation currentLocation, String textSearch, PeopleSectionMode mode, List<String> workspaceIds) {
        return false;
    }

    public abstract FilterSettings<P> resetToDefaultFilterSettings();


    public abstract P toPersistentModel();

    public abstract void updateFromModel(@Nullable P model);

    public abstract FilterSettings<P> defaultSettings();

    public abstract FilterSettings<P> mutateSettings();

    public abstract boolean isNotDefault();

    public abstract boolean isMutatedFromOrigin();

    public void mutate() {
        // The size is taken once at the start, so a runnable added during notification waits for
        // the next call; cleared references are skipped.
        for (int i = 0, l = changeRunnables.size(); i < l; i++) {
            WeakReference<Runnable> ref = changeRunnables.get(i);

            if (ref != null) {
                Runnable runnable = ref.get();

                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    public void removeChangeRunnable(Runnable runnable) {
        final List<WeakReference<Runnable>> changeRunnables = this.changeRunnables;
        final int l = changeRunnables.size();

        int i = 0; int index = -1;

        while (i < l) {
            WeakReference<Runnable> current = changeRunnables.get(i);

            // Matches by identity and stops at the first hit, so a runnable registered twice needs
            // two calls; passing null removes the first cleared reference.
            if (current.get() == runnable) {
                index = i;
                break;
            }

            i++;
        }

        if (index != -1) {
            changeRunnables.remove(index);
        }
    }
}
