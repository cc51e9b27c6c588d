/*
 * Wires a TaskEditModule into a TaskEditComponent. The Builder must receive a module before
 * build(), and the resulting component hands out the module's helper and callback, either directly
 * or by injecting them into a TaskEditMediaCaptureDelegateController. Each provider is wrapped in
 * DoubleCheck, so within one component instance the module method behind it runs at most once and
 * every later get() returns the cached value.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.dagger;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.EditResultCallback;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditHelper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditMediaCaptureDelegateController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditMediaCaptureDelegateController_MembersInjector;

import dagger.internal.DaggerGenerated;

import dagger.internal.DoubleCheck;

import java.util.Objects;

import javax.inject.Provider;

import dagger.internal.Preconditions;

@DaggerGenerated
public final class DaggerTaskEditComponent {
    private DaggerTaskEditComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private TaskEditModule taskEditModule;

        private Builder() {
        }

        public TaskEditComponent build() {
            // build() throws IllegalStateException when taskEditModule() was never called.
            Preconditions.checkBuilderRequirement(this.taskEditModule, TaskEditModule.class);
            return new TaskEditComponentImpl(this.taskEditModule);
        }

        public Builder taskEditModule(TaskEditModule module) {
            // A null module fails here with NullPointerException rather than later in build().
            this.taskEditModule = Objects.requireNonNull(module);
            return this;
        }
    }

    public static final class TaskEditComponentImpl implements TaskEditComponent {
        private final TaskEditComponentImpl taskEditComponentImpl = this;
        private Provider<EditResultCallback> provideOnEditDelegateProvider;
        private Provider<TaskEditHelper> provideTaskEditHelperProvider;

        private TaskEditComponentImpl(TaskEditModule taskEditModuleParam) {
            initialize(taskEditModuleParam);
        }

        /**
         * Both providers are created once, here. Neither depends on the other, so their order does
         * not matter.
         */
        private void initialize(final TaskEditModule taskEditModuleParam) {
            this.provideTaskEditHelperProvider = DoubleCheck.provider(TaskEditModule_ProvideTaskEditHelperFactory.create(taskEditModuleParam));
            this.provideOnEditDelegateProvider =
                    DoubleCheck.provider(TaskEditModule_ProvideOnEditDelegateFactory.create(taskEditModuleParam));
        }

        @CanIgnoreReturnValue
        private TaskEditMediaCaptureDelegateController injectTaskEditMediaCaptureDelegateController(TaskEditMediaCaptureDelegateController instance) {
            // Sets fields on an instance the caller already constructed rather than creating one.
            TaskEditMediaCaptureDelegateController_MembersInjector
                    .injectTaskEditHelper(instance, this.provideTaskEditHelperProvider.get());
            TaskEditMediaCaptureDelegateController_MembersInjector
                    .injectOnEditDelegate(instance, this.provideOnEditDelegateProvider.get());
            return instance;
        }

        @Override
        public void inject(TaskEditMediaCaptureDelegateController taskEditMediaCaptureDelegateController) {
            injectTaskEditMediaCaptureDelegateController(taskEditMediaCaptureDelegateController);
        }

        @Override
        public TaskEditHelper taskEditHelper() {
            // Returns the same helper instance that this component injects into controllers.
            return this.provideTaskEditHelperProvider.get();
        }
    }
}
