/*
 * Builds TaskScheduleRootViewModel objects for Dagger from two providers, one for the root list
 * item builder delegate and one for the root view state builder. create() keeps both providers
 * without calling them. get() resolves the delegate first, then the view state builder, and
 * newInstance passes the two to the view model's constructor in that same order.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders.TaskScheduleRootListItemBuilderDelegate;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state.TaskScheduleRootViewStateBuilder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TaskScheduleRootViewModel_Factory implements Factory<TaskScheduleRootViewModel> {
    private final Provider<TaskScheduleRootListItemBuilderDelegate> listItemBuilderProvider;
    private final Provider<TaskScheduleRootViewStateBuilder> viewStateBuilderProvider;

    /**
     * The first parameter feeds listItemBuilderProvider and the second feeds
     * viewStateBuilderProvider. The two types differ, so a swapped call fails to compile instead
     * of misrouting a dependency.
     */
    public TaskScheduleRootViewModel_Factory(Provider<TaskScheduleRootListItemBuilderDelegate> provider, Provider<TaskScheduleRootViewStateBuilder> provider2) {
        this.listItemBuilderProvider = provider;
        this.viewStateBuilderProvider = provider2;
    }

    @Override
    public TaskScheduleRootViewModel get() {
        // Both providers are called once per get(), so every view model built here obtains its
        // delegate and builder through its own separate lookups.
        return newInstance(this.listItemBuilderProvider.get(), this.viewStateBuilderProvider.get());
    }

    public static TaskScheduleRootViewModel_Factory create(Provider<TaskScheduleRootListItemBuilderDelegate> provider, Provider<TaskScheduleRootViewStateBuilder> provider2) {
        return new TaskScheduleRootViewModel_Factory(provider, provider2);
    }

    public static TaskScheduleRootViewModel newInstance(TaskScheduleRootListItemBuilderDelegate taskScheduleRootListItemBuilderDelegate, TaskScheduleRootViewStateBuilder taskScheduleRootViewStateBuilder) {
        return new TaskScheduleRootViewModel(taskScheduleRootListItemBuilderDelegate, taskScheduleRootViewStateBuilder);
    }
}
