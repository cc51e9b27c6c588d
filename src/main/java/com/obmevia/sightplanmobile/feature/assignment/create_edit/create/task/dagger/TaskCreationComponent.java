/*
 * Declares the Dagger subcomponent for creating or editing a task. A caller passes a
 * TaskCreationModule to the builder and builds the component. The component then hands out the
 * view-model factory, the legal URI builder and the creation handler, or fills injected fields of
 * the three controllers.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger;

import app.di2.ViewModelProviderFactory;

import legal.LegalUriBuilder;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationDetailsRootController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationRootController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.ui.TaskCreationTalkController;

import dagger.Subcomponent;

@TaskCreationEditScope
@Subcomponent
public interface TaskCreationComponent {
    @Subcomponent.Builder
    interface Builder{
        /**
         * TaskCreationModule has no no-argument constructor, so Dagger requires it to be set
         * before build() is called.
         */
        Builder taskCreationModule(TaskCreationModule module);
        TaskCreationComponent      build();
    }

    ViewModelProviderFactory viewModelFactory();

    LegalUriBuilder legalUriBuilder();
    TaskCreationHandler creationHandler();

    void inject(TaskCreationRootController controller);
    void inject(TaskCreationDetailsRootController controller);
    void inject(TaskCreationTalkController controller);
}
