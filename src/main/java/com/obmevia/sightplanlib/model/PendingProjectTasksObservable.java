package com.obmevia.sightplanlib.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.imageutils.UiHelpers;
import com.obmevia.sightplanlib.model.task.ItemCompletionStep;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.task.SPProject;

import io.reactivex.rxjava3.core.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Watches a project, its tasks and the tasks' pending completion steps for changes.
 */
public class PendingProjectTasksObservable extends ProvidedModelChangeObservable {
    private final List<String> watchedModels;

    /**
     * The watch list is computed once, here; tasks or completion steps added later are not
     * watched.
     */
    public PendingProjectTasksObservable(SPProgressItem taskItem) {

        SPProgressItem item = taskItem;
        List<String> _local = getTaskWatchIds(item);

        this.watchedModels = _local;
    }

    @Nullable
    private static String getPendingCompletionId(@NonNull SPProgressItem item) {
        String currentPendingCompletionId = null;

        // Find on-deck completion
        ItemCompletionStep completionItem = item.getCurrentPendingCompletionStep();

        if(completionItem != null) {
            currentPendingCompletionId = completionItem.getCompletionID();
        }

        return currentPendingCompletionId;
    }

    /**
     * Order is the project id, then each task id, each followed by its pending completion id if
     * any. A non-project gives an empty list. Task ids that fail UiHelpers.hasText or produce no model are
     * skipped.
     */
    private static List<String> getTaskWatchIds(SPProgressItem taskItem) {
        boolean projIdValid;

        List<String> taskIds = new ArrayList<>();

        String projectId = taskItem.docId();
        projIdValid = taskItem.isProject() && taskItem instanceof SPProject && UiHelpers.hasText(projectId);

        if (!projIdValid) {
            Timber.e("Task is not a project=%s", projectId);
            return Collections.emptyList();
        }

        // Always add project id
        taskIds.add(projectId);

        // Add each child task
        for (String taskId : ((SPProject) taskItem).getTasks()) {
            if (!UiHelpers.hasText(taskId)) continue;

            // Throws ClassCastException if the model built for a task id is not an SPProgressItem.
            SPProgressItem cTask = (SPProgressItem)ModelProvider.modelForId(taskId);
            if (cTask == null) continue;

            String currentPendingCompletionId = getPendingCompletionId(cTask);

            taskIds.add(taskId);

            // Add completion id to list if it exists
            if(currentPendingCompletionId != null) {
                taskIds.add(currentPendingCompletionId);
            }
        }

        return taskIds;
    }

    @NonNull
    @Override
    public List<String> getWatchedModels() {
        return watchedModels;
    }

    @Override
    public void subscribeActual(Observer<? super ChangeSet> observer) {
        super.subscribeActual(observer);
        pushCurrentData(true);
    }
}
