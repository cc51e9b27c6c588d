/*
 * Dagger factory that builds an AppointmentPreferenceParentViewModel from a provided
 * PendingAppointmentPreferenceRepository. The static create and newInstance helpers give callers a
 * factory or a view model directly, and get() chains the provider lookup into newInstance.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.viewmodel;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreferenceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppointmentPreferenceParentViewModel_Factory implements Factory<AppointmentPreferenceParentViewModel> {
    /**
     * Queried on every get(), so the provider's own scoping decides whether view models share one
     * repository.
     */
    private final Provider<PendingAppointmentPreferenceRepository> repositoryProvider;

    public static AppointmentPreferenceParentViewModel_Factory create(Provider<PendingAppointmentPreferenceRepository> provider) {
        return new AppointmentPreferenceParentViewModel_Factory(provider);
    }

    public static AppointmentPreferenceParentViewModel newInstance(PendingAppointmentPreferenceRepository pendingAppointmentPreferenceRepository) {
        return new AppointmentPreferenceParentViewModel(pendingAppointmentPreferenceRepository);
    }

    public AppointmentPreferenceParentViewModel_Factory(Provider<PendingAppointmentPreferenceRepository> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public AppointmentPreferenceParentViewModel get() {
        // Each call returns a new view model; nothing is cached here.
        return newInstance(this.repositoryProvider.get());
    }
}
