/*
 * Dagger factory for PendingAppointmentPreferenceRepository. create returns one shared factory
 * held in a nested holder class, while get and newInstance build a new repository on every call.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PendingAppointmentPreferenceRepository_Factory implements Factory<PendingAppointmentPreferenceRepository> {
    @Override
    public PendingAppointmentPreferenceRepository get() {
        return newInstance();
    }

    public static PendingAppointmentPreferenceRepository_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static PendingAppointmentPreferenceRepository newInstance() {
        return new PendingAppointmentPreferenceRepository();
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so INSTANCE is created
     * lazily and exactly once.
     */
    public static final class InstanceHolder {
        private static final PendingAppointmentPreferenceRepository_Factory INSTANCE = new PendingAppointmentPreferenceRepository_Factory();

        private InstanceHolder() {
        }

        public static PendingAppointmentPreferenceRepository_Factory getInstance() {
            return INSTANCE;
        }
    }
}
