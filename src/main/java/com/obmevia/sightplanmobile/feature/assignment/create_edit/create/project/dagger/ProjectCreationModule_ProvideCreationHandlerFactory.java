/*
 * Supplies a TaskCreationHandler by calling ProjectCreationModule.provideCreationHandler. The call
 * can go through a factory object, whose get() the injection graph calls, or through the static
 * method directly. The factory holds nothing but the module and caches no handler, so each get()
 * asks the module again.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.dagger;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dagger.internal.Preconditions;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProjectCreationModule_ProvideCreationHandlerFactory implements Factory<TaskCreationHandler> {
  /**
   * The module that builds every handler. It is set once at construction and never replaced.
   */
  private final ProjectCreationModule module;

  public ProjectCreationModule_ProvideCreationHandlerFactory(ProjectCreationModule module) {
    this.module = module;
  }

  @Override
  public TaskCreationHandler get() {
    // Goes through the static method so that both paths share one null check. Since nothing is
    // stored, repeated calls return whatever the module produces each time.
    return provideCreationHandler(module);
  }

  public static ProjectCreationModule_ProvideCreationHandlerFactory create(
      ProjectCreationModule module) {
    return new ProjectCreationModule_ProvideCreationHandlerFactory(module);
  }

  /**
   * Static form lets a component build the handler without a factory instance. The module's result
   * goes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static TaskCreationHandler provideCreationHandler(ProjectCreationModule instance) {
    TaskCreationHandler creationHandler = instance.provideCreationHandler();
    Preconditions.checkNotNullFromProvides(creationHandler);
    return creationHandler;
  }
}
