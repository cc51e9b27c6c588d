/*
 * Supplies TaskCreationViewModel instances, which need no dependencies. One shared factory object,
 * held in InstanceHolder, creates a new view model on every get().
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TaskCreationViewModel_Factory implements Factory<TaskCreationViewModel> {
  @Override
  public TaskCreationViewModel get() {
    return newInstance();
  }

  public static TaskCreationViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TaskCreationViewModel newInstance() {
    return new TaskCreationViewModel();
  }

  /**
   * The holder class delays creating the single factory until create() first reads it. JVM class
   * initialization makes that first creation thread-safe.
   */
  public static final class InstanceHolder {
    private static final TaskCreationViewModel_Factory INSTANCE = new TaskCreationViewModel_Factory();

    private InstanceHolder() {}
  }
}
