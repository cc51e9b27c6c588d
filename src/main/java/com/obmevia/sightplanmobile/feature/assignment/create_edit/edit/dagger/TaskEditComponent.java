/*
 * Declares the task-editing graph, scoped to TaskEditScope and fed by TaskEditModule; it injects
 * the media-capture controller or returns the helper.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.dagger;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditHelper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditMediaCaptureDelegateController;

import dagger.Component;

@TaskEditScope
@Component(modules = {TaskEditModule.class})
public interface TaskEditComponent {
    void inject(TaskEditMediaCaptureDelegateController taskEditMediaCaptureDelegateController);

    TaskEditHelper taskEditHelper();
}
