/*
 * Builds DefaultTaskScheduleRootListItemBuilder objects for Dagger from five dependencies:
 * schedule group resources, the sync model repository, a time-zone converter, a display-value
 * helper and the selected date-time fetcher. Unlike the advanced variant, it needs no nested list
 * item builder and no date comparer. Providers are stored at construction and queried only inside
 * get(), which forwards their values through newInstance to the builder's constructor.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders;

import app.display.ScheduleGroupResources;

import com.obmevia.sightplanlib.db.SyncModelRepository;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleDisplayValueHelper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultTaskScheduleRootListItemBuilder_Factory implements Factory<DefaultTaskScheduleRootListItemBuilder> {
  /**
   * Supplies the ScheduleGroupResources that goes first into the builder's constructor.
   */
  private final Provider<ScheduleGroupResources> openScheduleHelperProvider;

  private final Provider<SyncModelRepository> syncModelRepositoryProvider;

  /**
   * The TimeZoneConverter is a dependency this default builder has and the advanced root builder
   * does not.
   */
  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  private final Provider<ScheduleDisplayValueHelper> displayValueHelperProvider;

  private final Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider;

  /**
   * Keeps the Providers exactly as given, with no null check. A missing one fails at get() time,
   * not here.
   */
  public DefaultTaskScheduleRootListItemBuilder_Factory(
      Provider<ScheduleGroupResources> openScheduleHelperProvider,
      Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<ScheduleDisplayValueHelper> displayValueHelperProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider) {
    this.openScheduleHelperProvider = openScheduleHelperProvider;
    this.syncModelRepositoryProvider = syncModelRepositoryProvider;
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.displayValueHelperProvider = displayValueHelperProvider;
    this.selectedDateTimeFetcherProvider = selectedDateTimeFetcherProvider;
  }

  /**
   * Calls each of the five Providers once per invocation, in field order. Each call therefore
   * yields a new builder wired with whatever those Providers return at that moment.
   */
  @Override
  public DefaultTaskScheduleRootListItemBuilder get() {
    return newInstance(openScheduleHelperProvider.get(), syncModelRepositoryProvider.get(), timeZoneConverterProvider.get(), displayValueHelperProvider.get(), selectedDateTimeFetcherProvider.get());
  }

  /**
   * Static counterpart of the constructor that resolves nothing when it runs.
   */
  public static DefaultTaskScheduleRootListItemBuilder_Factory create(
      Provider<ScheduleGroupResources> openScheduleHelperProvider,
      Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<ScheduleDisplayValueHelper> displayValueHelperProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider) {
    return new DefaultTaskScheduleRootListItemBuilder_Factory(openScheduleHelperProvider, syncModelRepositoryProvider, timeZoneConverterProvider, displayValueHelperProvider, selectedDateTimeFetcherProvider);
  }

  /**
   * Accepts already resolved instances, so a builder can be made without any Provider. It is also
   * the only place the builder's constructor is called from this factory.
   */
  public static DefaultTaskScheduleRootListItemBuilder newInstance(
      ScheduleGroupResources openScheduleHelper, SyncModelRepository syncModelRepository,
      TimeZoneConverter timeZoneConverter, ScheduleDisplayValueHelper displayValueHelper,
      SelectedDateTimeFetcher selectedDateTimeFetcher) {
    return new DefaultTaskScheduleRootListItemBuilder(openScheduleHelper, syncModelRepository, timeZoneConverter, displayValueHelper, selectedDateTimeFetcher);
  }
}
