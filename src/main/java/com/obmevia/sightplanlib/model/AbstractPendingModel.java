/*
 * Base for models that are changed in memory and announce pending changes and saves to weakly held
 * watchers. The concrete notifiers walk the shared watcher list in the order watchers registered.
 * Subclasses supply the abstract no-argument notifyChange and notifySave.
 */
package com.obmevia.sightplanlib.model;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *  Useful for allowing in-memory mutations without persisting/syncing
 */
public abstract class AbstractPendingModel<Z extends AbstractPendingModel, T extends BaseModel> {
    /**
     * Watchers are held weakly, so registering does not keep them alive; nothing here prunes
     * cleared entries, so the notifiers skip them.
     */
    protected final List<WeakReference<ModelWatcher<Z, T>>> modelWatchers = new ArrayList<>();

    public abstract boolean isDefault();


    public abstract T saveModel();

    public interface ModelWatcher<Z extends AbstractPendingModel, T extends BaseModel> {
        void pendingModelChanged(Z model);
        void newModelSaved(T model);
    }


    public final void notifyChange(final Z model) {
        // The size is read once, so a watcher registered during a notification is not called in
        // that pass.
        for (int i = 0, l = modelWatchers.size(); i < l; i++) {
            WeakReference<ModelWatcher<Z, T>> watcherRef = modelWatchers.get(i);
            ModelWatcher<Z, T> watcher = watcherRef.get();
            if (watcher != null) {
                watcher.pendingModelChanged(model);
            }
        }
    }

    public void notifyModelWasSaved(final T model) {
        for (int i = 0, l = modelWatchers.size(); i < l; i++) {
            WeakReference<ModelWatcher<Z, T>> watcherRef = modelWatchers.get(i);
            ModelWatcher<Z, T> watcher = watcherRef.get();
            if (watcher != null) {
                watcher.newModelSaved(model);
            }
        }
    }


    public abstract void notifyChange();
    public abstract void notifySave(T savedModel);

    public final void registerModelWatcher(ModelWatcher<Z, T> modelWatcher) {
        modelWatchers.add(new WeakReference<>(modelWatcher));
    }

}
