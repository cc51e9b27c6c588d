/*
 * Builds ProgressItemToPendingScheduleTransformer objects for Dagger from four collaborators: a
 * SyncModelRepository, an AdvancedOpenScheduleGroupHelper, an SPDateToScheduleGroupConverter and
 * an SPReminderTransformer. get() resolves all four Providers in declaration order and hands them
 * to newInstance, which calls the transformer's constructor in the same order. create builds the
 * factory from the providers. AdvancedOpenScheduleGroupHelper also takes an
 * SPDateToScheduleGroupConverter, so the transformer and its helper may each receive a converter.
 * Whether those are the same object depends on how the converter is bound.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import com.obmevia.sightplanlib.db.SyncModelRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProgressItemToPendingScheduleTransformer_Factory implements Factory<ProgressItemToPendingScheduleTransformer> {
  /**
   * This is the only dependency of this factory that comes from the sightplanlib package rather
   * than the schedule helpers package.
   */
  private final Provider<SyncModelRepository> syncModelRepositoryProvider;

  private final Provider<AdvancedOpenScheduleGroupHelper> advancedOpenScheduleGroupHelperProvider;

  private final Provider<SPDateToScheduleGroupConverter> dateToScheduleGroupConverterProvider;

  private final Provider<SPReminderTransformer> reminderTransformerProvider;

  public ProgressItemToPendingScheduleTransformer_Factory(
      Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<AdvancedOpenScheduleGroupHelper> advancedOpenScheduleGroupHelperProvider,
      Provider<SPDateToScheduleGroupConverter> dateToScheduleGroupConverterProvider,
      Provider<SPReminderTransformer> reminderTransformerProvider) {
    this.syncModelRepositoryProvider = syncModelRepositoryProvider;
    this.advancedOpenScheduleGroupHelperProvider = advancedOpenScheduleGroupHelperProvider;
    this.dateToScheduleGroupConverterProvider = dateToScheduleGroupConverterProvider;
    this.reminderTransformerProvider = reminderTransformerProvider;
  }

  /**
   * Every call yields a new transformer. The providers decide whether its four dependencies are
   * new or reused.
   */
  @Override
  public ProgressItemToPendingScheduleTransformer get() {
    return newInstance(syncModelRepositoryProvider.get(), advancedOpenScheduleGroupHelperProvider.get(), dateToScheduleGroupConverterProvider.get(), reminderTransformerProvider.get());
  }

  public static ProgressItemToPendingScheduleTransformer_Factory create(
      Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<AdvancedOpenScheduleGroupHelper> advancedOpenScheduleGroupHelperProvider,
      Provider<SPDateToScheduleGroupConverter> dateToScheduleGroupConverterProvider,
      Provider<SPReminderTransformer> reminderTransformerProvider) {
    return new ProgressItemToPendingScheduleTransformer_Factory(syncModelRepositoryProvider, advancedOpenScheduleGroupHelperProvider, dateToScheduleGroupConverterProvider, reminderTransformerProvider);
  }

  public static ProgressItemToPendingScheduleTransformer newInstance(
      SyncModelRepository syncModelRepository,
      AdvancedOpenScheduleGroupHelper advancedOpenScheduleGroupHelper,
      SPDateToScheduleGroupConverter dateToScheduleGroupConverter,
      SPReminderTransformer reminderTransformer) {
    return new ProgressItemToPendingScheduleTransformer(syncModelRepository, advancedOpenScheduleGroupHelper, dateToScheduleGroupConverter, reminderTransformer);
  }
}
