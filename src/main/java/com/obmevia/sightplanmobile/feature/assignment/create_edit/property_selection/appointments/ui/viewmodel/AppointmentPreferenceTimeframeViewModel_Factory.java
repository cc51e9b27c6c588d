/*
 * Dagger factory that builds an AppointmentPreferenceTimeframeViewModel from three dependencies: a
 * use case that updates a pending appointment's schedule time frame, a builder for time-frame list
 * items, and the pending-preference repository. get() pulls one instance from each provider and
 * passes them to newInstance in constructor order. create and newInstance are static entry points
 * for wiring with providers or with ready instances.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.viewmodel;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreferenceRepository;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.BuildAppointmentPreferenceTimeFrameListItems;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.UpdatePendingAppointmentScheduleTimeFrame;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppointmentPreferenceTimeframeViewModel_Factory implements Factory<AppointmentPreferenceTimeframeViewModel> {
    /**
     * Supplies the BuildAppointmentPreferenceTimeFrameListItems dependency, the second argument to
     * both the constructor and newInstance.
     */
    private final Provider<BuildAppointmentPreferenceTimeFrameListItems> buildListItemsProvider;
    private final Provider<PendingAppointmentPreferenceRepository> repositoryProvider;
    private final Provider<UpdatePendingAppointmentScheduleTimeFrame> updatePendingAppointmentScheduleTimeFrameProvider;

    /**
     * Order is update use case, list-item builder, repository, unlike the field declaration order;
     * create mirrors it.
     */
    public AppointmentPreferenceTimeframeViewModel_Factory(Provider<UpdatePendingAppointmentScheduleTimeFrame> provider, Provider<BuildAppointmentPreferenceTimeFrameListItems> provider2, Provider<PendingAppointmentPreferenceRepository> provider3) {
        this.updatePendingAppointmentScheduleTimeFrameProvider = provider;
        this.buildListItemsProvider = provider2;
        this.repositoryProvider = provider3;
    }

    public static AppointmentPreferenceTimeframeViewModel_Factory create(Provider<UpdatePendingAppointmentScheduleTimeFrame> provider, Provider<BuildAppointmentPreferenceTimeFrameListItems> provider2, Provider<PendingAppointmentPreferenceRepository> provider3) {
        return new AppointmentPreferenceTimeframeViewModel_Factory(provider, provider2, provider3);
    }

    /**
     * Builds the view model directly from instances, bypassing providers, for callers that already
     * hold the dependencies.
     */
    public static AppointmentPreferenceTimeframeViewModel newInstance(UpdatePendingAppointmentScheduleTimeFrame updatePendingAppointmentScheduleTimeFrame, BuildAppointmentPreferenceTimeFrameListItems buildAppointmentPreferenceTimeFrameListItems, PendingAppointmentPreferenceRepository pendingAppointmentPreferenceRepository) {
        return new AppointmentPreferenceTimeframeViewModel(updatePendingAppointmentScheduleTimeFrame, buildAppointmentPreferenceTimeFrameListItems, pendingAppointmentPreferenceRepository);
    }

    @Override
    public AppointmentPreferenceTimeframeViewModel get() {
        // Resolves all three providers on each call and returns a fresh view model every time.
        return newInstance(this.updatePendingAppointmentScheduleTimeFrameProvider.get(), this.buildListItemsProvider.get(), this.repositoryProvider.get());
    }
}
