/*
 * Supplies TaskReminderSaveHelper instances from two providers: an SPReminderTransformer and the
 * UUIDGenerator from the shared sightplanlib utility package. get resolves both per call and
 * passes them through newInstance to the helper's constructor, while create only stores the
 * providers.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import com.obmevia.sightplanlib.util.UUIDGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TaskReminderSaveHelper_Factory implements Factory<TaskReminderSaveHelper> {
  private final Provider<SPReminderTransformer> reminderTransformerProvider;

  private final Provider<UUIDGenerator> uuidGeneratorProvider;

  public TaskReminderSaveHelper_Factory(Provider<SPReminderTransformer> reminderTransformerProvider,
      Provider<UUIDGenerator> uuidGeneratorProvider) {
    this.reminderTransformerProvider = reminderTransformerProvider;
    this.uuidGeneratorProvider = uuidGeneratorProvider;
  }

  @Override
  public TaskReminderSaveHelper get() {
    // Each call constructs a new helper; whether the UUIDGenerator it receives is shared with
    // other helpers depends on that provider's binding.
    return newInstance(reminderTransformerProvider.get(), uuidGeneratorProvider.get());
  }

  public static TaskReminderSaveHelper_Factory create(
      Provider<SPReminderTransformer> reminderTransformerProvider,
      Provider<UUIDGenerator> uuidGeneratorProvider) {
    return new TaskReminderSaveHelper_Factory(reminderTransformerProvider, uuidGeneratorProvider);
  }

  public static TaskReminderSaveHelper newInstance(SPReminderTransformer reminderTransformer,
      UUIDGenerator uuidGenerator) {
    // Forwards both arguments in order without checking them.
    return new TaskReminderSaveHelper(reminderTransformer, uuidGenerator);
  }
}
