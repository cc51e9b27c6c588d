/*
 * Lets Dagger obtain the TaskCreationHandler by calling provideTaskCreationHandler on the module
 * instance it was built with, then null-checks the handler.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import checks.NullChecks;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TaskCreationModule_ProvideTaskCreationHandlerFactory implements Factory<TaskCreationHandler> {
  // The same module instance serves every get() call, so every handler is built from the same
  // session inputs.
  private final TaskCreationModule module;

  public TaskCreationModule_ProvideTaskCreationHandlerFactory(TaskCreationModule module) {
    this.module = module;
  }

  @Override
  public TaskCreationHandler get() {
    // This factory caches nothing; reuse under the module's scope depends on how the component
    // wraps it.
    return provideTaskCreationHandler(module);
  }

  public static TaskCreationModule_ProvideTaskCreationHandlerFactory create(
      TaskCreationModule module) {
    return new TaskCreationModule_ProvideTaskCreationHandlerFactory(module);
  }

  public static TaskCreationHandler provideTaskCreationHandler(TaskCreationModule instance) {
    TaskCreationHandler handler = instance.provideTaskCreationHandler();
    NullChecks.checkNotNull(handler);
    return handler;
  }
}
