/*
 * Populates four fields of a TaskEditHelper after construction: the schedule confirmation dialog
 * type evaluator, the reschedule helper, the date event helper and the task reminder save helper.
 * The constructor or create stores one provider per field. injectMembers resolves them in that
 * order and hands each value to a matching static setter.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPProgressItemDateEventHelper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPProgressItemRescheduleHelper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TaskReminderSaveHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TaskEditHelper_MembersInjector implements MembersInjector<TaskEditHelper> {
  private final Provider<ScheduleConfirmationDialogTypeEvaluator> rescheduleTypeEvaluatorProvider;

  private final Provider<SPProgressItemRescheduleHelper> rescheduleHelperProvider;

  private final Provider<SPProgressItemDateEventHelper> dateEventHelperProvider;

  private final Provider<TaskReminderSaveHelper> taskReminderSaveHelperProvider;

  /**
   * Nothing is resolved here, so a provider bound to the wrong value only shows up when
   * injectMembers runs.
   */
  public TaskEditHelper_MembersInjector(
      Provider<ScheduleConfirmationDialogTypeEvaluator> rescheduleTypeEvaluatorProvider,
      Provider<SPProgressItemRescheduleHelper> rescheduleHelperProvider,
      Provider<SPProgressItemDateEventHelper> dateEventHelperProvider,
      Provider<TaskReminderSaveHelper> taskReminderSaveHelperProvider) {
    this.rescheduleTypeEvaluatorProvider = rescheduleTypeEvaluatorProvider;
    this.rescheduleHelperProvider = rescheduleHelperProvider;
    this.dateEventHelperProvider = dateEventHelperProvider;
    this.taskReminderSaveHelperProvider = taskReminderSaveHelperProvider;
  }

  /**
   * Static factory taking the same arguments in the same order as the constructor.
   */
  public static MembersInjector<TaskEditHelper> create(
      Provider<ScheduleConfirmationDialogTypeEvaluator> rescheduleTypeEvaluatorProvider,
      Provider<SPProgressItemRescheduleHelper> rescheduleHelperProvider,
      Provider<SPProgressItemDateEventHelper> dateEventHelperProvider,
      Provider<TaskReminderSaveHelper> taskReminderSaveHelperProvider) {
    return new TaskEditHelper_MembersInjector(rescheduleTypeEvaluatorProvider, rescheduleHelperProvider, dateEventHelperProvider, taskReminderSaveHelperProvider);
  }

  @Override
  public void injectMembers(TaskEditHelper instance) {
    // Resolution order is evaluator, reschedule helper, date event helper, then reminder save
    // helper. A throwing provider stops the sequence and leaves the remaining fields untouched.
    // Each call asks every provider afresh, so reuse of instances depends on the provider.
    injectRescheduleTypeEvaluator(instance, rescheduleTypeEvaluatorProvider.get());
    injectRescheduleHelper(instance, rescheduleHelperProvider.get());
    injectDateEventHelper(instance, dateEventHelperProvider.get());
    injectTaskReminderSaveHelper(instance, taskReminderSaveHelperProvider.get());
  }

  /**
   * Each setter is a direct field write with no null check, and can set one field without a
   * provider.
   */
  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditHelper.dateEventHelper")
  public static void injectDateEventHelper(TaskEditHelper instance,
      SPProgressItemDateEventHelper dateEventHelper) {
    instance.dateEventHelper = dateEventHelper;
  }

  /**
   * The setters appear here in alphabetical order, but injectMembers calls them in its own order,
   * which is the one that counts.
   */
  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditHelper.rescheduleHelper")
  public static void injectRescheduleHelper(TaskEditHelper instance,
      SPProgressItemRescheduleHelper rescheduleHelper) {
    instance.rescheduleHelper = rescheduleHelper;
  }

  /**
   * Assigns the same evaluator type that FullEditCreationHandler receives, but each injector calls
   * its own provider for it.
   */
  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditHelper.rescheduleTypeEvaluator")
  public static void injectRescheduleTypeEvaluator(TaskEditHelper instance,
      ScheduleConfirmationDialogTypeEvaluator rescheduleTypeEvaluator) {
    instance.rescheduleTypeEvaluator = rescheduleTypeEvaluator;
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditHelper.taskReminderSaveHelper")
  public static void injectTaskReminderSaveHelper(TaskEditHelper instance,
      TaskReminderSaveHelper taskReminderSaveHelper) {
    instance.taskReminderSaveHelper = taskReminderSaveHelper;
  }
}
