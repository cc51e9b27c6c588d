package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.dagger;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dagger.internal.Preconditions;

/**
 * Never creates a helper. Each get() returns the one stored in the module, after passing it to
 * Preconditions.checkNotNullFromProvides.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TaskEditModule_ProvideTaskEditHelperFactory implements Factory<TaskEditHelper> {
    private final TaskEditModule module;

    public TaskEditModule_ProvideTaskEditHelperFactory(TaskEditModule module) {
        this.module = module;
    }

    @Override
    public TaskEditHelper get() {
        return provideTaskEditHelper(this.module);
    }

    public static TaskEditModule_ProvideTaskEditHelperFactory create(TaskEditModule module) {
        return new TaskEditModule_ProvideTaskEditHelperFactory(module);
    }

    /**
     * get() and static callers both pass through here, so every helper handed out has gone through
     * Preconditions.checkNotNullFromProvides first.
     */
    public static TaskEditHelper provideTaskEditHelper(TaskEditModule module) {
        TaskEditHelper helper = module.provideTaskEditHelper();
        Preconditions.checkNotNullFromProvides(helper);
        return helper;
    }
}
