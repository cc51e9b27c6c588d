/*
 * Supplies TaskScheduleRootViewStateBuilder objects for Dagger. The builder takes no inputs, so
 * create() returns one shared factory, and get() constructs a fresh builder on every call.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TaskScheduleRootViewStateBuilder_Factory implements Factory<TaskScheduleRootViewStateBuilder> {

    @Override // javax.inject.Provider
    public TaskScheduleRootViewStateBuilder get() {
        return newInstance();
    }

    public static TaskScheduleRootViewStateBuilder_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static TaskScheduleRootViewStateBuilder newInstance() {
        return new TaskScheduleRootViewStateBuilder();
    }

    /**
     * Holder class: INSTANCE is built when getInstance first loads this class, and the JVM
     * initializes it only once, so each create() call returns the identical factory object.
     */
    public static final class InstanceHolder {
        private static final TaskScheduleRootViewStateBuilder_Factory INSTANCE = new TaskScheduleRootViewStateBuilder_Factory();

        private InstanceHolder() {
        }

        public static TaskScheduleRootViewStateBuilder_Factory getInstance() {
            return INSTANCE;
        }
    }
}
