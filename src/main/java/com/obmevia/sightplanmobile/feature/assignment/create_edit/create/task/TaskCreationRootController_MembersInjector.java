/*
 * Fills the creationHandler field of a TaskCreationRootController with a TaskCreationHandler taken
 * from a Provider. The instance can be filled either through injectMembers or by passing a handler
 * straight to the static injectCreationHandler.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TaskCreationRootController_MembersInjector implements MembersInjector<TaskCreationRootController> {
  private final Provider<TaskCreationHandler> creationHandlerProvider;

  public TaskCreationRootController_MembersInjector(
      Provider<TaskCreationHandler> creationHandlerProvider) {
    this.creationHandlerProvider = creationHandlerProvider;
  }

  /**
   * Static entry point that does the same as calling the constructor with the provider.
   */
  public static MembersInjector<TaskCreationRootController> create(
      Provider<TaskCreationHandler> creationHandlerProvider) {
    return new TaskCreationRootController_MembersInjector(creationHandlerProvider);
  }

  @Override
  public void injectMembers(TaskCreationRootController instance) {
    // Calls get() once per injection. Whether several controllers end up sharing one handler is
    // decided by the provider's scope.
    injectCreationHandler(instance, creationHandlerProvider.get());
  }

  /**
   * Assigns the field directly, so the field cannot be private. Controllers that are filled this
   * way skip the provider entirely.
   */
  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationRootController.creationHandler")
  public static void injectCreationHandler(TaskCreationRootController instance,
      TaskCreationHandler creationHandler) {
    instance.creationHandler = creationHandler;
  }
}
