/*
 * Supplies TaskScheduleSaveValidator instances built from three other validators: a start-schedule
 * check, a due-schedule check and a start-before-due check. Each of those types is also
 * constructed by its own factory in this package, so one get() here can trigger further provider
 * calls down that chain. create stores the providers, get resolves them, and newInstance calls the
 * constructor.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TaskScheduleSaveValidator_Factory implements Factory<TaskScheduleSaveValidator> {
  private final Provider<TaskStartScheduleSaveValidator> startScheduleValidatorProvider;

  private final Provider<TaskDueScheduleSaveValidator> dueScheduleValidatorProvider;

  /**
   * Holds the provider for the validator that compares the start and due schedules; the other two
   * providers each supply a validator for only one of those schedules.
   */
  private final Provider<TaskStartBeforeDueScheduleSaveValidator> startBeforeDueScheduleValidatorProvider;

  public TaskScheduleSaveValidator_Factory(
      Provider<TaskStartScheduleSaveValidator> startScheduleValidatorProvider,
      Provider<TaskDueScheduleSaveValidator> dueScheduleValidatorProvider,
      Provider<TaskStartBeforeDueScheduleSaveValidator> startBeforeDueScheduleValidatorProvider) {
    this.startScheduleValidatorProvider = startScheduleValidatorProvider;
    this.dueScheduleValidatorProvider = dueScheduleValidatorProvider;
    this.startBeforeDueScheduleValidatorProvider = startBeforeDueScheduleValidatorProvider;
  }

  @Override
  public TaskScheduleSaveValidator get() {
    // Resolves the three validators in the order start, due, start-before-due; that order matches
    // both newInstance and the constructor, and each call returns a new TaskScheduleSaveValidator.
    return newInstance(startScheduleValidatorProvider.get(), dueScheduleValidatorProvider.get(), startBeforeDueScheduleValidatorProvider.get());
  }

  public static TaskScheduleSaveValidator_Factory create(
      Provider<TaskStartScheduleSaveValidator> startScheduleValidatorProvider,
      Provider<TaskDueScheduleSaveValidator> dueScheduleValidatorProvider,
      Provider<TaskStartBeforeDueScheduleSaveValidator> startBeforeDueScheduleValidatorProvider) {
    return new TaskScheduleSaveValidator_Factory(startScheduleValidatorProvider, dueScheduleValidatorProvider, startBeforeDueScheduleValidatorProvider);
  }

  public static TaskScheduleSaveValidator newInstance(
      TaskStartScheduleSaveValidator startScheduleValidator,
      TaskDueScheduleSaveValidator dueScheduleValidator,
      TaskStartBeforeDueScheduleSaveValidator startBeforeDueScheduleValidator) {
    // Passes the three validators straight to the constructor, with no null checks.
    return new TaskScheduleSaveValidator(startScheduleValidator, dueScheduleValidator, startBeforeDueScheduleValidator);
  }
}
