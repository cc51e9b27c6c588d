/*
 * Supplies PendingScheduleStore objects for Dagger without any dependencies: create() hands out
 * one shared factory, and its get() builds a new store on every call through newInstance.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PendingScheduleStore_Factory implements Factory<PendingScheduleStore> {

    @Override // javax.inject.Provider
    public PendingScheduleStore get() {
        return newInstance();
    }

    public static PendingScheduleStore_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static PendingScheduleStore newInstance() {
        return new PendingScheduleStore();
    }

    /**
     * Lazy holder: INSTANCE is created the first time getInstance loads this class, and the JVM
     * runs that initialization only once, so every create() returns the same factory.
     */
    public static final class InstanceHolder {
        private static final PendingScheduleStore_Factory INSTANCE = new PendingScheduleStore_Factory();

        private InstanceHolder() {
        }

        public static PendingScheduleStore_Factory getInstance() {
            return INSTANCE;
        }
    }
}
