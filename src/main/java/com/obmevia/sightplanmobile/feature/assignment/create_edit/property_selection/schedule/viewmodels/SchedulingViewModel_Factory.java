/*
 * Builds SchedulingViewModel objects for Dagger from eleven providers: a pending schedule store, a
 * time zone converter, the sync model repository and a set of schedule helpers. create() and the
 * constructor only store the providers, and nothing is resolved at that point. Each get() pulls
 * one value from every provider and hands all eleven to newInstance, which calls the view model's
 * constructor. The parameter order used throughout this factory is positional and must stay
 * aligned with SchedulingViewModel's own constructor, or the build breaks.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels;

import com.obmevia.sightplanlib.db.SyncModelRepository;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DefaultPendingScheduleRetriever;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DueScheduleSelectionHelper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.FifteenMinuteScheduleGroupTimeRounder;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ReminderSelectionHelper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleDatePickerHelper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleTimePickerHelper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.StartScheduleSelectionHelper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingScheduleStore;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SchedulingViewModel_Factory implements Factory<SchedulingViewModel> {
    /**
     * Fields are declared alphabetically, not in constructor order. Map them through the
     * assignments in the constructor below rather than by their position here.
     */
    private final Provider<DefaultPendingScheduleRetriever> defaultPendingScheduleRetrieverProvider;
    private final Provider<DueScheduleSelectionHelper> dueScheduleSelectionHelperProvider;
    private final Provider<FifteenMinuteScheduleGroupTimeRounder> fifteenMinuteScheduleGroupTimeRounderProvider;
    private final Provider<ScheduleDatePickerHelper> datePickerHelperProvider;
    private final Provider<ScheduleTimePickerHelper> timePickerHelperProvider;
    private final Provider<PendingScheduleStore> pendingScheduleStoreProvider;
    private final Provider<ReminderSelectionHelper> reminderSelectionHelperProvider;
    private final Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider;
    private final Provider<StartScheduleSelectionHelper> startScheduleSelectionHelperProvider;
    private final Provider<SyncModelRepository> syncModelRepositoryProvider;
    private final Provider<TimeZoneConverter> timeZoneConverterProvider;

    /**
     * Parameters are positional: provider feeds the PendingScheduleStore, provider2 the
     * TimeZoneConverter, provider3 the SyncModelRepository, and so on up to provider11 for the
     * FifteenMinuteScheduleGroupTimeRounder. For example, provider4 is stored in
     * datePickerHelperProvider and later supplies the fourth argument to newInstance.
     */
    public SchedulingViewModel_Factory(Provider<PendingScheduleStore> provider, Provider<TimeZoneConverter> provider2, Provider<SyncModelRepository> provider3, Provider<ScheduleDatePickerHelper> provider4, Provider<ScheduleTimePickerHelper> provider5, Provider<DueScheduleSelectionHelper> provider6, Provider<StartScheduleSelectionHelper> provider7, Provider<DefaultPendingScheduleRetriever> provider8, Provider<ReminderSelectionHelper> provider9, Provider<SelectedDateTimeFetcher> provider10, Provider<FifteenMinuteScheduleGroupTimeRounder> provider11) {
        this.pendingScheduleStoreProvider = provider;
        this.timeZoneConverterProvider = provider2;
        this.syncModelRepositoryProvider = provider3;
        this.datePickerHelperProvider = provider4;
        this.timePickerHelperProvider = provider5;
        this.dueScheduleSelectionHelperProvider = provider6;
        this.startScheduleSelectionHelperProvider = provider7;
        this.defaultPendingScheduleRetrieverProvider = provider8;
        this.reminderSelectionHelperProvider = provider9;
        this.selectedDateTimeFetcherProvider = provider10;
        this.fifteenMinuteScheduleGroupTimeRounderProvider = provider11;
    }

    @Override
    public SchedulingViewModel get() {
        // Resolves every provider once per call, left to right in constructor order, so each view
        // model costs eleven provider lookups. This factory caches none of the results, so whether
        // two view models share a helper is decided by the providers, not here.
        return newInstance(this.pendingScheduleStoreProvider.get(), this.timeZoneConverterProvider.get(), this.syncModelRepositoryProvider.get(), this.datePickerHelperProvider.get(), this.timePickerHelperProvider.get(), this.dueScheduleSelectionHelperProvider.get(), this.startScheduleSelectionHelperProvider.get(), this.defaultPendingScheduleRetrieverProvider.get(), this.reminderSelectionHelperProvider.get(), this.selectedDateTimeFetcherProvider.get(), this.fifteenMinuteScheduleGroupTimeRounderProvider.get());
    }

    /**
     * Static entry point that only stores the providers; no provider is called until get() runs.
     */
    public static SchedulingViewModel_Factory create(Provider<PendingScheduleStore> provider, Provider<TimeZoneConverter> provider2, Provider<SyncModelRepository> provider3, Provider<ScheduleDatePickerHelper> provider4, Provider<ScheduleTimePickerHelper> provider5, Provider<DueScheduleSelectionHelper> provider6, Provider<StartScheduleSelectionHelper> provider7, Provider<DefaultPendingScheduleRetriever> provider8, Provider<ReminderSelectionHelper> provider9, Provider<SelectedDateTimeFetcher> provider10, Provider<FifteenMinuteScheduleGroupTimeRounder> provider11) {
        return new SchedulingViewModel_Factory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11);
    }

    /**
     * Constructs the view model directly without providers. Because all eleven parameter types
     * differ, passing them in the wrong order fails to compile rather than silently mixing
     * dependencies. A change to SchedulingViewModel's constructor must be mirrored here, in get(),
     * and in the constructor and create() above.
     */
    public static SchedulingViewModel newInstance(PendingScheduleStore pendingScheduleStore, TimeZoneConverter timeZoneConverter, SyncModelRepository syncModelRepository, ScheduleDatePickerHelper scheduleDatePickerHelper, ScheduleTimePickerHelper scheduleTimePickerHelper, DueScheduleSelectionHelper dueScheduleSelectionHelper, StartScheduleSelectionHelper startScheduleSelectionHelper, DefaultPendingScheduleRetriever defaultPendingScheduleRetriever, ReminderSelectionHelper reminderSelectionHelper, SelectedDateTimeFetcher selectedDateTimeFetcher, FifteenMinuteScheduleGroupTimeRounder fifteenMinuteScheduleGroupTimeRounder) {
        return new SchedulingViewModel(pendingScheduleStore, timeZoneConverter, syncModelRepository, scheduleDatePickerHelper, scheduleTimePickerHelper, dueScheduleSelectionHelper, startScheduleSelectionHelper, defaultPendingScheduleRetriever, reminderSelectionHelper, selectedDateTimeFetcher, fifteenMinuteScheduleGroupTimeRounder);
    }
}
