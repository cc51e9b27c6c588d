/*
 * Builds SPProgressItemRescheduleHelper objects for Dagger from five dependencies, each supplied
 * as a Provider: a TimeZoneConverter, an AdvancedOpenScheduleGroupHelper, a SyncModelRepository, a
 * RescheduleChangeLogCreator and a SelectedDateTimeFetcher. The constructor only stores the
 * providers. get() resolves all five and passes them through newInstance() into the helper's
 * constructor in that fixed order. Nothing is cached in this factory, so whether a dependency is
 * shared depends only on how its provider is bound.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import com.obmevia.sightplanlib.db.SyncModelRepository;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SPProgressItemRescheduleHelper_Factory implements Factory<SPProgressItemRescheduleHelper> {
  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  private final Provider<AdvancedOpenScheduleGroupHelper> advancedScheduleHelperProvider;

  private final Provider<SyncModelRepository> syncModelRepositoryProvider;

  /**
   * RescheduleChangeLogCreator_Factory, which builds a new creator on each get(), is a Provider
   * whose type fits this field.
   */
  private final Provider<RescheduleChangeLogCreator> rescheduleChangeLogCreatorProvider;

  private final Provider<SelectedDateTimeFetcher> scheduleDateTimeFetcherProvider;

  public SPProgressItemRescheduleHelper_Factory(
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<AdvancedOpenScheduleGroupHelper> advancedScheduleHelperProvider,
      Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<RescheduleChangeLogCreator> rescheduleChangeLogCreatorProvider,
      Provider<SelectedDateTimeFetcher> scheduleDateTimeFetcherProvider) {
    // The providers are kept as given, without null checks; a null one fails only when get() calls
    // it.
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.advancedScheduleHelperProvider = advancedScheduleHelperProvider;
    this.syncModelRepositoryProvider = syncModelRepositoryProvider;
    this.rescheduleChangeLogCreatorProvider = rescheduleChangeLogCreatorProvider;
    this.scheduleDateTimeFetcherProvider = scheduleDateTimeFetcherProvider;
  }

  @Override
  public SPProgressItemRescheduleHelper get() {
    // All five providers are resolved on each call, in constructor order; if any provider throws,
    // no helper is built.
    return newInstance(timeZoneConverterProvider.get(), advancedScheduleHelperProvider.get(), syncModelRepositoryProvider.get(), rescheduleChangeLogCreatorProvider.get(), scheduleDateTimeFetcherProvider.get());
  }

  public static SPProgressItemRescheduleHelper_Factory create(
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<AdvancedOpenScheduleGroupHelper> advancedScheduleHelperProvider,
      Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<RescheduleChangeLogCreator> rescheduleChangeLogCreatorProvider,
      Provider<SelectedDateTimeFetcher> scheduleDateTimeFetcherProvider) {
    // Creates a new factory object on every call rather than reusing one.
    return new SPProgressItemRescheduleHelper_Factory(timeZoneConverterProvider, advancedScheduleHelperProvider, syncModelRepositoryProvider, rescheduleChangeLogCreatorProvider, scheduleDateTimeFetcherProvider);
  }

  public static SPProgressItemRescheduleHelper newInstance(TimeZoneConverter timeZoneConverter,
      AdvancedOpenScheduleGroupHelper advancedScheduleHelper,
      SyncModelRepository syncModelRepository,
      RescheduleChangeLogCreator rescheduleChangeLogCreator,
      SelectedDateTimeFetcher scheduleDateTimeFetcher) {
    // Arguments must line up with SPProgressItemRescheduleHelper's constructor; the five parameter
    // types are all distinct, so a mismatch fails to compile.
    return new SPProgressItemRescheduleHelper(timeZoneConverter, advancedScheduleHelper, syncModelRepository, rescheduleChangeLogCreator, scheduleDateTimeFetcher);
  }
}
