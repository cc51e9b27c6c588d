/*
 * Builds TaskStartDueScheduleViewModel objects for Dagger from two providers of the same type,
 * ScheduleListItemBuilder: one for the start schedule list and one for the due date list. get()
 * resolves the start provider first, then the due provider, and passes both builders to the
 * constructor in that order.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders.ScheduleListItemBuilder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TaskStartDueScheduleViewModel_Factory implements Factory<TaskStartDueScheduleViewModel> {
    private final Provider<ScheduleListItemBuilder> dueDateListItemBuilderProvider;
    private final Provider<ScheduleListItemBuilder> startScheduleListItemBuilderProvider;

    /**
     * Both parameters share a type, so the compiler cannot catch a swap. provider must be the
     * start builder source and provider2 the due date one, which is the reverse of the field
     * declaration order above.
     */
    public TaskStartDueScheduleViewModel_Factory(Provider<ScheduleListItemBuilder> provider, Provider<ScheduleListItemBuilder> provider2) {
        this.startScheduleListItemBuilderProvider = provider;
        this.dueDateListItemBuilderProvider = provider2;
    }

    @Override
    public TaskStartDueScheduleViewModel get() {
        return newInstance(this.startScheduleListItemBuilderProvider.get(), this.dueDateListItemBuilderProvider.get());
    }

    public static TaskStartDueScheduleViewModel_Factory create(Provider<ScheduleListItemBuilder> provider, Provider<ScheduleListItemBuilder> provider2) {
        return new TaskStartDueScheduleViewModel_Factory(provider, provider2);
    }

    public static TaskStartDueScheduleViewModel newInstance(ScheduleListItemBuilder scheduleListItemBuilder, ScheduleListItemBuilder scheduleListItemBuilder2) {
        return new TaskStartDueScheduleViewModel(scheduleListItemBuilder, scheduleListItemBuilder2);
    }
}
