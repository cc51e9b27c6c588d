/*
 * An RxJava Observable that emits ChangeSet snapshots for a group of document ids. On subscribe,
 * subscribeActual merges the deduplicated watched ids with any side-loaded ids and hands the
 * shared ModelGroupListener to the observer as its Disposable. It then registers each id through
 * ModelProvider.modelWithUpdatesForId, passing the listener along. The listener keeps the models
 * it has gathered, keyed by docId, and every modelChanged callback updates that map and emits a
 * ChangeSet. fromIds builds an instance over a fixed id list and can push the current map right
 * after subscribing.
 */
package com.obmevia.sightplanlib.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public abstract class ProvidedModelChangeObservable extends Observable<ChangeSet> {

    /**
     * Subclasses supply the ids to watch; a null list is treated as empty and duplicates are
     * dropped before use.
     */
    public abstract List<String> getWatchedModels();

    /**
     * One listener per observable instance, reused across subscriptions: each subscribe resets its
     * disposed flag and replaces its observer, so a second subscriber takes over the emissions.
     */
    protected ModelGroupListener defaultModelGroupListener = new ModelGroupListener();

    @NonNull
    private List<String> dedupedWatchedModels() {
        List<String> rawModels = getWatchedModels();
        if (rawModels == null) {
            return Collections.emptyList();
        }
        Set<String> dedupedSet = new HashSet<>(rawModels);
        return new ArrayList<>(dedupedSet);
    }

    /**
     * Ids added by sideLoad; null until sideLoad is first called, then cleared and refilled in
     * place on each later call.
     */
    @Nullable
    private List<String> sideLoadedIds;

    /**
     * Builds an observable that watches the given ids, optionally pushing the current data on subscribe.
     */
    public static ProvidedModelChangeObservable fromIds(final List<String> watchedIds, final boolean pushInitial) {
        return new ProvidedModelChangeObservable() {
            @Override
            public void subscribeActual(Observer<? super ChangeSet> observer) {
                // super must run first, because it sets the observer and loads the models;
                // otherwise pushDataNow would find a null observer and emit nothing.
                super.subscribeActual(observer);
                if (pushInitial) {
                    pushCurrentData(true);
                }
            }

            @Override
            public List<String> getWatchedModels() {
                return watchedIds;
            }
        };
    }

    public ModelGroupListener getModelGroupListener() {
        return defaultModelGroupListener;
    }

    /**
     * Emits the listener's current map as one ChangeSet, forwarding the flag as its isFirst value;
     * nothing is emitted before a subscription sets the observer.
     */
    public void pushCurrentData(boolean pushInitial) {
        ModelGroupListener listener = getModelGroupListener();
        if (listener != null) {
            ModelGroupListener.pushData(listener, pushInitial);
        }
    }

    /**
     * Replaces any earlier side-loaded ids rather than appending, and drops duplicates within ids.
     * The list is read only in subscribeActual, so it affects later subscriptions. Returns this
     * for chaining.
     */
    public ProvidedModelChangeObservable sideLoad(List<String> ids) {
        if (sideLoadedIds != null) {
            sideLoadedIds.clear();
        } else {
            sideLoadedIds = new ArrayList<>(ids.size());
        }
        Set<String> dedupedSet = new HashSet<>(ids);
        sideLoadedIds.addAll(dedupedSet);
        return this;
    }

    @Override
    public void subscribeActual(Observer<? super ChangeSet> observer) {
        ModelGroupListener modelGroupListener = getModelGroupListener();
        List<String> newWatchedModels = dedupedWatchedModels();
        if (sideLoadedIds != null) {
            // Side-loaded ids are appended with no check against the watched ones. An id present
            // in both reaches addModel twice, and the second call only logs that it is already
            // added.
            ArrayList<String> list = new ArrayList<>(newWatchedModels);
            list.addAll(sideLoadedIds);
            newWatchedModels = list;
        }

        // With no ids to watch, the observer never receives onSubscribe or any event.
        if (modelGroupListener == null || newWatchedModels.size() == 0) {
            Timber.e("Change observable not configured correctly");
            return;
        }

        // The flag is cleared before onSubscribe so a listener disposed by an earlier subscriber
        // can emit again. onSubscribe comes before the observer is stored and the models are
        // added, so the Disposable is delivered ahead of any onNext.
        modelGroupListener.unsubscribed.set(false);
        observer.onSubscribe(modelGroupListener);
        modelGroupListener.observer = observer;
        modelGroupListener.addModels(newWatchedModels);
    }

    /**
     * Serves as both the model change callback and the Disposable given to the observer.
     */
    public static class ModelGroupListener implements ProvidedModelWrapper.ChangeListener, Disposable {
        protected final AtomicBoolean unsubscribed = new AtomicBoolean();
        protected @Nullable
        Observer<? super ChangeSet> observer;
        /**
         * Models keyed by docId. The map also serves as the monitor for every change to the map
         * and every emission.
         */
        protected final Map<String, BaseModel> activeModels = new HashMap<>();

        /**
         * The model most recently added or changed, included in each pushed ChangeSet.
         */
        @Nullable
        protected BaseModel lastChangedModel = null;

        public static void pushData(@NonNull ModelGroupListener modelGroupListener, boolean isFirst) {
            modelGroupListener.pushDataNow(isFirst);
        }

        private void pushDataNow(boolean isFirst) {
            if (observer != null && !isDisposed()) {
                synchronized (activeModels) {
                    ChangeSet changeSet = new ChangeSet(activeModels, lastChangedModel, isFirst);
                    observer.onNext(changeSet);
                }
            }
        }

        public void addModel(String docId) {
            // The listener itself is passed along with the id; when this returns null, the id is
            // skipped and only logged.
            BaseModel model = ModelProvider.modelWithUpdatesForId(docId, this);
            if (model == null) {
                Timber.e("Cannot watch model is=%s; null model", docId);
                return;
            }
            synchronized (activeModels) {
                // A docId already present is logged and left as is, and lastChangedModel moves
                // only when a new entry is stored.
                if (activeModels.get(model.docId()) == null) {
                    activeModels.put(model.docId(), model);
                    lastChangedModel = model;
                } else {
                    Timber.w("%s is already added", model.docId());
                }
            }
        }

        public void addModels(List<String> docIds) {
            // Java monitors are reentrant, so addModel can lock again inside this batch, and the
            // whole batch runs without an emission in between.
            synchronized (activeModels) {
                for (String docId : docIds) {
                    addModel(docId);
                }
            }
        }

        public void clearCurrentRegistrations() {
            // Each model is deregistered by docId before the map is emptied.
            synchronized (activeModels) {
                for (BaseModel model : activeModels.values()) {
                    ModelProvider.deregisterListenerFromModel(model.docId(), this);
                }
                activeModels.clear();
            }
        }

        @Override
        public void dispose() {
            // compareAndSet lets teardown run once, even if dispose is called repeatedly or from
            // several threads.
            if (unsubscribed.compareAndSet(false, true)) {
                clearCurrentRegistrations();
            }
        }

        public Map<String, BaseModel> getActiveModels() {
            // Returns the map itself, so callers see later additions and changes.
            return activeModels;
        }

        @Override
        public boolean isDisposed() {
            return unsubscribed.get();
        }

        @Override
        public void modelChanged(BaseModel changedModel) {
            // put both replaces an existing entry and adds a docId not yet held. Each change emits
            // with isFirst false while a live observer is set.
            if (observer != null && !isDisposed()) {
                synchronized (activeModels) {
                    lastChangedModel = changedModel;
                    activeModels.put(changedModel.docId(), changedModel);
                    observer.onNext(new ChangeSet(activeModels, changedModel, false));
                }
            }
        }
    }
}
