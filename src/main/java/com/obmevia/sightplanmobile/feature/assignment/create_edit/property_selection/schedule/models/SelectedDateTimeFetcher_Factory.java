/*
 * Builds SelectedDateTimeFetcher objects for Dagger from two providers, one yielding a
 * TimeProvider and one a TimeZoneConverter. create() only wraps the providers. Each get() then
 * asks both for a value, time source first, and hands them to the constructor through newInstance.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeProvider;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SelectedDateTimeFetcher_Factory implements Factory<SelectedDateTimeFetcher> {
    /**
     * Holds a Provider of TimeProvider, not a TimeProvider itself, so the value is fetched anew on
     * each get() call.
     */
    private final Provider<TimeProvider> timeProvider;
    private final Provider<TimeZoneConverter> timeZoneConverterProvider;

    public SelectedDateTimeFetcher_Factory(Provider<TimeProvider> timeProvider2, Provider<TimeZoneConverter> timeZoneConverterProvider2) {
        this.timeProvider = timeProvider2;
        this.timeZoneConverterProvider = timeZoneConverterProvider2;
    }

    @Override
    public SelectedDateTimeFetcher get() {
        return newInstance(this.timeProvider.get(), this.timeZoneConverterProvider.get());
    }

    public static SelectedDateTimeFetcher_Factory create(Provider<TimeProvider> timeProvider2, Provider<TimeZoneConverter> timeZoneConverterProvider2) {
        return new SelectedDateTimeFetcher_Factory(timeProvider2, timeZoneConverterProvider2);
    }

    /**
     * Builds directly from ready values and skips the providers; the argument order matches the
     * fetcher's constructor.
     */
    public static SelectedDateTimeFetcher newInstance(TimeProvider timeProvider2, TimeZoneConverter timeZoneConverter) {
        return new SelectedDateTimeFetcher(timeProvider2, timeZoneConverter);
    }
}
