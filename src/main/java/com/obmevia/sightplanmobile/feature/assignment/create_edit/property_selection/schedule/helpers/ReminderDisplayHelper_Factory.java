/*
 * Builds ReminderDisplayHelper objects for Dagger from a single SPReminderTransformer dependency.
 * get() asks the stored Provider for a transformer and passes it to newInstance, which calls the
 * constructor, and create wraps a provider in a new factory.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReminderDisplayHelper_Factory implements Factory<ReminderDisplayHelper> {
  private final Provider<SPReminderTransformer> reminderTransformerProvider;

  public ReminderDisplayHelper_Factory(Provider<SPReminderTransformer> reminderTransformerProvider) {
    this.reminderTransformerProvider = reminderTransformerProvider;
  }

  /**
   * A new helper is built on each call. The same transformer type also feeds
   * ProgressItemToPendingScheduleTransformer through that class's own factory.
   */
  @Override
  public ReminderDisplayHelper get() {
    return newInstance(reminderTransformerProvider.get());
  }

  public static ReminderDisplayHelper_Factory create(
      Provider<SPReminderTransformer> reminderTransformerProvider) {
    return new ReminderDisplayHelper_Factory(reminderTransformerProvider);
  }

  public static ReminderDisplayHelper newInstance(SPReminderTransformer reminderTransformer) {
    return new ReminderDisplayHelper(reminderTransformer);
  }
}
