/*
 * Dagger factory that assembles an AppointmentPreferenceSummaryViewModel from six dependencies:
 * the pending-preference repository, builders for date picker arguments and summary list items,
 * two validators, and an office-hours lookup by location id. Each dependency comes from its own
 * Provider held in a field. get() resolves all six at call time and hands them to newInstance,
 * which calls the view model constructor. create and the public constructor are equivalent ways to
 * wire the providers, and newInstance lets callers skip providers entirely.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.viewmodel;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreferenceRepository;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.BuildAppointmentPreferenceDatePickerArgs;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.BuildAppointmentPreferenceSummaryListItems;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetRawOfficeHoursForLocationId;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ValidateAppointmentPreferencesDatePickerDate;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ValidatePendingAppointmentPreference;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppointmentPreferenceSummaryViewModel_Factory implements Factory<AppointmentPreferenceSummaryViewModel> {
    /**
     * Fields are declared alphabetically, not in constructor order; the constructor assigns each
     * provider by parameter position, so the mapping from provider to provider6 is fixed by its
     * signature.
     */
    private final Provider<BuildAppointmentPreferenceDatePickerArgs> buildAppointmentPreferenceDatePickerArgsProvider;
    private final Provider<BuildAppointmentPreferenceSummaryListItems> buildAppointmentPreferenceSummaryListItemsProvider;
    private final Provider<GetRawOfficeHoursForLocationId> getRawOfficeHoursForLocationIdProvider;
    private final Provider<PendingAppointmentPreferenceRepository> repositoryProvider;
    private final Provider<ValidateAppointmentPreferencesDatePickerDate> validateAppointmentPreferencesDatePickerDateProvider;
    private final Provider<ValidatePendingAppointmentPreference> validatePendingAppointmentPreferenceProvider;

    /**
     * Parameter order is repository, date picker args, list items, pending-preference validator,
     * date validator, office hours. Swapping two providers of different types fails to compile,
     * and the order must stay aligned with create.
     */
    public AppointmentPreferenceSummaryViewModel_Factory(Provider<PendingAppointmentPreferenceRepository> provider, Provider<BuildAppointmentPreferenceDatePickerArgs> provider2, Provider<BuildAppointmentPreferenceSummaryListItems> provider3, Provider<ValidatePendingAppointmentPreference> provider4, Provider<ValidateAppointmentPreferencesDatePickerDate> provider5, Provider<GetRawOfficeHoursForLocationId> provider6) {
        this.repositoryProvider = provider;
        this.buildAppointmentPreferenceDatePickerArgsProvider = provider2;
        this.buildAppointmentPreferenceSummaryListItemsProvider = provider3;
        this.validatePendingAppointmentPreferenceProvider = provider4;
        this.validateAppointmentPreferencesDatePickerDateProvider = provider5;
        this.getRawOfficeHoursForLocationIdProvider = provider6;
    }

    /**
     * Static counterpart of the constructor, taking the providers in the same order.
     */
    public static AppointmentPreferenceSummaryViewModel_Factory create(Provider<PendingAppointmentPreferenceRepository> provider, Provider<BuildAppointmentPreferenceDatePickerArgs> provider2, Provider<BuildAppointmentPreferenceSummaryListItems> provider3, Provider<ValidatePendingAppointmentPreference> provider4, Provider<ValidateAppointmentPreferencesDatePickerDate> provider5, Provider<GetRawOfficeHoursForLocationId> provider6) {
        return new AppointmentPreferenceSummaryViewModel_Factory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    /**
     * Arguments are passed straight through in the order the view model constructor takes them,
     * with no null checks here.
     */
    public static AppointmentPreferenceSummaryViewModel newInstance(PendingAppointmentPreferenceRepository pendingAppointmentPreferenceRepository, BuildAppointmentPreferenceDatePickerArgs buildAppointmentPreferenceDatePickerArgs, BuildAppointmentPreferenceSummaryListItems buildAppointmentPreferenceSummaryListItems, ValidatePendingAppointmentPreference validatePendingAppointmentPreference, ValidateAppointmentPreferencesDatePickerDate validateAppointmentPreferencesDatePickerDate, GetRawOfficeHoursForLocationId getRawOfficeHoursForLocationId) {
        return new AppointmentPreferenceSummaryViewModel(pendingAppointmentPreferenceRepository, buildAppointmentPreferenceDatePickerArgs, buildAppointmentPreferenceSummaryListItems, validatePendingAppointmentPreference, validateAppointmentPreferencesDatePickerDate, getRawOfficeHoursForLocationId);
    }

    @Override
    public AppointmentPreferenceSummaryViewModel get() {
        // Each get() asks all six providers again, so a new view model is built per call with
        // whatever instances the providers return.
        return newInstance(this.repositoryProvider.get(), this.buildAppointmentPreferenceDatePickerArgsProvider.get(), this.buildAppointmentPreferenceSummaryListItemsProvider.get(), this.validatePendingAppointmentPreferenceProvider.get(), this.validateAppointmentPreferencesDatePickerDateProvider.get(), this.getRawOfficeHoursForLocationIdProvider.get());
    }
}
