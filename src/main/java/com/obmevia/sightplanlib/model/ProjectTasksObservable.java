package com.obmevia.sightplanlib.model;

import com.facebook.imageutils.UiHelpers;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.task.SPProject;

import io.reactivex.rxjava3.core.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Watches a project and its tasks for changes.
 */
public class ProjectTasksObservable extends ProvidedModelChangeObservable {
    private final List<String> watchedModels;

    /**
     * The watch list is computed once, here; tasks added later are not watched.
     */
    public ProjectTasksObservable(SPProgressItem taskItem) {
        List<String> _local = getTaskWatchIds(taskItem);

        this.watchedModels = _local;
    }

    /**
     * Project id first, then every task id that passes UiHelpers.hasText. Tasks are not loaded, so ids without a
     * model are still watched.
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
            taskIds.add(taskId);
        }

        return taskIds;
    }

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
