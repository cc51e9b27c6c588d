package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.dagger;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.EditResultCallback;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dagger.internal.Preconditions;

/**
 * Never creates a callback. Each get() returns the one stored in the module, after passing it to
 * Preconditions.checkNotNullFromProvides.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TaskEditModule_ProvideOnEditDelegateFactory implements Factory<EditResultCallback> {
    private final TaskEditModule module;

    public TaskEditModule_ProvideOnEditDelegateFactory(TaskEditModule module) {
        this.module = module;
    }

    @Override
    public EditResultCallback get() {
        return provideOnEditDelegate(this.module);
    }

    public static TaskEditModule_ProvideOnEditDelegateFactory create(TaskEditModule module) {
        return new TaskEditModule_ProvideOnEditDelegateFactory(module);
    }

    /**
     * get() and static callers both pass through here, so every callback handed out has gone
     * through Preconditions.checkNotNullFromProvides first.
     */
    public static EditResultCallback provideOnEditDelegate(TaskEditModule module) {
        EditResultCallback callback = module.provideOnEditDelegate();
        Preconditions.checkNotNullFromProvides(callback);
        return callback;
    }
}
