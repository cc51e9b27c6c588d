/*
 * Supplies a helper and a callback handed in from outside at construction. Both provider methods
 * only return those stored references, under TaskEditScope.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.dagger;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.EditResultCallback;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditHelper;

import dagger.Module;
import dagger.Provides;

@Module
public class TaskEditModule {
    private final TaskEditHelper taskEditHelper;
    private final EditResultCallback onEditDelegate;

    /**
     * Neither argument is checked here. A null fails later, when the generated factories pass it
     * to checkNotNullFromProvides.
     */
    public TaskEditModule(TaskEditHelper taskEditHelper, EditResultCallback onEditDelegate) {
        this.taskEditHelper = taskEditHelper;
        this.onEditDelegate = onEditDelegate;
    }

    @Provides
    @TaskEditScope
    public TaskEditHelper provideTaskEditHelper() {
        return this.taskEditHelper;
    }

    @Provides
    @TaskEditScope
    public EditResultCallback provideOnEditDelegate() {
        return this.onEditDelegate;
    }
}
