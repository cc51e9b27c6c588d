/*
 * Supplies CheckIfUserCanCreateTask objects, which take no constructor arguments. The factory
 * therefore holds no state, and one shared instance serves every caller.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain;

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
public final class CheckIfUserCanCreateTask_Factory implements Factory<CheckIfUserCanCreateTask> {
  @Override
  public CheckIfUserCanCreateTask get() {
    return newInstance();
  }

  public static CheckIfUserCanCreateTask_Factory create() {
    // Returns the same factory every time. Only the produced objects differ, since get builds a
    // new one per call.
    return InstanceHolder.INSTANCE;
  }

  public static CheckIfUserCanCreateTask newInstance() {
    return new CheckIfUserCanCreateTask();
  }

  public static final class InstanceHolder {
    private static final CheckIfUserCanCreateTask_Factory INSTANCE = new CheckIfUserCanCreateTask_Factory();

    private InstanceHolder() {}
  }
}
