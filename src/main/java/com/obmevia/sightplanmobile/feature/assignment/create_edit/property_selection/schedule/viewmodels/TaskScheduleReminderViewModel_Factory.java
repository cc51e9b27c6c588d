/*
 * Builds TaskScheduleReminderViewModel objects for Dagger from a single ReminderListItemBuilder
 * provider. create() stores that provider, and each get() resolves it and passes the builder to
 * the view model's constructor.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders.ReminderListItemBuilder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TaskScheduleReminderViewModel_Factory implements Factory<TaskScheduleReminderViewModel> {
    private final Provider<ReminderListItemBuilder> listItemBuilderProvider;

    public TaskScheduleReminderViewModel_Factory(Provider<ReminderListItemBuilder> provider) {
        this.listItemBuilderProvider = provider;
    }

    @Override
    public TaskScheduleReminderViewModel get() {
        // The provider is queried anew on every get(), so each view model receives whatever
        // builder the provider yields at that moment, fresh or shared according to how that
        // provider behaves.
        return newInstance(this.listItemBuilderProvider.get());
    }

    public static TaskScheduleReminderViewModel_Factory create(Provider<ReminderListItemBuilder> provider) {
        return new TaskScheduleReminderViewModel_Factory(provider);
    }

    public static TaskScheduleReminderViewModel newInstance(ReminderListItemBuilder reminderListItemBuilder) {
        return new TaskScheduleReminderViewModel(reminderListItemBuilder);
    }
}
