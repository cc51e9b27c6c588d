/*
 * Change observable for one task that watches the task's own id and the ids from getAssignedToId,
 * getCompletedById and getCreatedById. The watch list is built once at construction. When a change
 * to an SPProgressItem reaches the listener, it clears its current registrations and registers the
 * ids recomputed from the changed task, then passes the change on. Each new subscriber has the
 * current data pushed straight away.
 */
package com.obmevia.sightplanlib.model.task;

import com.facebook.imageutils.UiHelpers;
import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.ChangeSet;
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable;

import io.reactivex.rxjava3.core.Observer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import timber.log.Timber;

public class TaskModelChangeObservable extends ProvidedModelChangeObservable {
    public static class TaskModelListener extends ModelGroupListener {
        /**
         * The constructor is private, so only the enclosing class creates listeners.
         */
        private TaskModelListener() {
        }

        // Re-registers the watched ids whenever the task itself changes
        @Override
        public void modelChanged(BaseModel model) {
            if (model instanceof SPProgressItem) {
                Timber.v("task changed = %s | observable = %s", model.docId(), this);
                // Clearing before adding makes the registrations follow the task's current ids
                // instead of adding to the old ones.
                clearCurrentRegistrations();
                addModels(TaskModelChangeObservable.listWatchIds((SPProgressItem) model));
            }
            // The superclass is called for every model, not only tasks, so all changes still
            // propagate.
            super.modelChanged(model);
        }
    }

    private final TaskModelListener taskModelListener;
    private final List<String> watchedModels;

    /**
     * This public raw-typed wrapper is what the listener uses to recompute ids.
     */
    public static List listWatchIds(SPProgressItem progressItem) {
        return getTaskWatchIds(progressItem);
    }

    private static List<String> getTaskWatchIds(SPProgressItem task) {
        // The set removes duplicates, e.g. a task created and completed by the same id watches
        // that id once; the order of the returned list is not defined.
        HashSet<String> watchedModels = new HashSet<String>();

        for(String watchId : new String[] { task.docId(), task.getAssignedToId(), task.getCompletedById(), task.getCreatedById() }) {
            // Ids that fail hasText are skipped, so a missing reference adds nothing.
            if(UiHelpers.hasText(watchId)) {
                watchedModels.add(watchId);
            }
        }

        return new ArrayList<>(watchedModels);
    }

    public TaskModelChangeObservable(SPProgressItem task) {
        // This list is fixed at construction; getWatchedModels keeps returning it even after the
        // listener re-registers.
        this.watchedModels = getTaskWatchIds(task);
        this.taskModelListener = new TaskModelListener();
    }

    @Override
    public void subscribeActual(Observer<? super ChangeSet> observer) {
        super.subscribeActual(observer);
        // The push follows the superclass subscription, so the new observer receives current data
        // without waiting for a change.
        pushCurrentData(true);
    }

    @Override
    public ModelGroupListener getModelGroupListener() {
        return taskModelListener;
    }

    @Override
    public List<String> getWatchedModels() {
        return watchedModels;
    }
}
