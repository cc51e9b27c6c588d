/*
 * Sets the task edit helper and the edit result callback on an existing
 * TaskEditMediaCaptureDelegateController from two providers, helper first and callback second.
 * Each injectMembers call resolves both providers anew and assigns the values through static
 * setters that write the fields directly.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TaskEditMediaCaptureDelegateController_MembersInjector implements MembersInjector<TaskEditMediaCaptureDelegateController> {
  private final Provider<TaskEditHelper> taskEditHelperProvider;

  private final Provider<EditResultCallback> onEditDelegateProvider;

  /**
   * Stores the providers only.
   */
  public TaskEditMediaCaptureDelegateController_MembersInjector(
      Provider<TaskEditHelper> taskEditHelperProvider,
      Provider<EditResultCallback> onEditDelegateProvider) {
    this.taskEditHelperProvider = taskEditHelperProvider;
    this.onEditDelegateProvider = onEditDelegateProvider;
  }

  public static MembersInjector<TaskEditMediaCaptureDelegateController> create(
      Provider<TaskEditHelper> taskEditHelperProvider,
      Provider<EditResultCallback> onEditDelegateProvider) {
    return new TaskEditMediaCaptureDelegateController_MembersInjector(taskEditHelperProvider, onEditDelegateProvider);
  }

  @Override
  public void injectMembers(TaskEditMediaCaptureDelegateController instance) {
    injectTaskEditHelper(instance, taskEditHelperProvider.get());
    // The controller's callback forwards onEditAttemptCompleted reports to this field, so it must
    // be injected before any edit completes, or the forward reaches null.
    injectOnEditDelegate(instance, onEditDelegateProvider.get());
  }

  /**
   * Plain assignment with no null check, so a null here only surfaces when a completion is
   * forwarded.
   */
  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditMediaCaptureDelegateController.onEditDelegate")
  public static void injectOnEditDelegate(TaskEditMediaCaptureDelegateController instance,
      EditResultCallback onEditDelegate) {
    instance.onEditDelegate = onEditDelegate;
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditMediaCaptureDelegateController.taskEditHelper")
  public static void injectTaskEditHelper(TaskEditMediaCaptureDelegateController instance,
      TaskEditHelper taskEditHelper) {
    instance.taskEditHelper = taskEditHelper;
  }
}
