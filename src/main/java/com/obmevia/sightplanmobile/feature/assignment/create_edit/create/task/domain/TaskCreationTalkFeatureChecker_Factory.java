/*
 * Supplies TaskCreationTalkFeatureChecker, whose constructor takes no arguments, so one shared
 * factory object serves every caller.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TaskCreationTalkFeatureChecker_Factory implements Factory<TaskCreationTalkFeatureChecker> {
  @Override
  public TaskCreationTalkFeatureChecker get() {
    return newInstance();
  }

  // Returns the single instance from InstanceHolder instead of allocating a new factory.
  public static TaskCreationTalkFeatureChecker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TaskCreationTalkFeatureChecker newInstance() {
    // Only the factory is shared; each call here makes a new checker.
    return new TaskCreationTalkFeatureChecker();
  }

  // Nested holder, so INSTANCE is created the first time create() reads it.
  private static final class InstanceHolder {
    private static final TaskCreationTalkFeatureChecker_Factory INSTANCE = new TaskCreationTalkFeatureChecker_Factory();
  }
}
