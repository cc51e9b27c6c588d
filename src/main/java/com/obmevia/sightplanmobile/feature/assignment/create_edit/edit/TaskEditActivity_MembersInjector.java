/*
 * Sets the two injectable fields of an existing TaskEditActivity, the location-id lookup and the
 * pending appointment preference lookup, from providers. injectMembers resolves each provider once
 * and hands the value to a static setter that assigns the field. The setters can also be called on
 * their own.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetLocationIdForTaskId;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetPendingAppointmentPreferenceForTask;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TaskEditActivity_MembersInjector implements MembersInjector<TaskEditActivity> {
  private final Provider<GetLocationIdForTaskId> getLocationIdForTaskIdProvider;

  private final Provider<GetPendingAppointmentPreferenceForTask> getPendingAppointmentPreferenceForTaskProvider;

  /**
   * Stores the providers without resolving them.
   */
  public TaskEditActivity_MembersInjector(
      Provider<GetLocationIdForTaskId> getLocationIdForTaskIdProvider,
      Provider<GetPendingAppointmentPreferenceForTask> getPendingAppointmentPreferenceForTaskProvider) {
    this.getLocationIdForTaskIdProvider = getLocationIdForTaskIdProvider;
    this.getPendingAppointmentPreferenceForTaskProvider = getPendingAppointmentPreferenceForTaskProvider;
  }

  /**
   * Static factory with the same argument order as the constructor.
   */
  public static MembersInjector<TaskEditActivity> create(
      Provider<GetLocationIdForTaskId> getLocationIdForTaskIdProvider,
      Provider<GetPendingAppointmentPreferenceForTask> getPendingAppointmentPreferenceForTaskProvider) {
    return new TaskEditActivity_MembersInjector(getLocationIdForTaskIdProvider, getPendingAppointmentPreferenceForTaskProvider);
  }

  @Override
  public void injectMembers(TaskEditActivity instance) {
    // The location lookup is set before the appointment preference, so if its provider throws, the
    // second field stays as it was.
    injectGetLocationIdForTaskId(instance, getLocationIdForTaskIdProvider.get());
    injectGetPendingAppointmentPreferenceForTask(instance, getPendingAppointmentPreferenceForTaskProvider.get());
  }

  /**
   * Plain field assignment, so the activity field must be non-private, and no null check is made.
   */
  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity.getLocationIdForTaskId")
  public static void injectGetLocationIdForTaskId(TaskEditActivity instance,
      GetLocationIdForTaskId getLocationIdForTaskId) {
    instance.getLocationIdForTaskId = getLocationIdForTaskId;
  }

  /**
   * Same pattern as the location setter, and the annotation names the target field for the
   * injection framework.
   */
  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity.getPendingAppointmentPreferenceForTask")
  public static void injectGetPendingAppointmentPreferenceForTask(TaskEditActivity instance,
      GetPendingAppointmentPreferenceForTask getPendingAppointmentPreferenceForTask) {
    instance.getPendingAppointmentPreferenceForTask = getPendingAppointmentPreferenceForTask;
  }
}
