/*
 * Hands out new DeserializeRawOfficeHoursArrayItem objects, which need no dependencies. The
 * factory holds no state, so one shared factory instance serves all callers.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeserializeRawOfficeHoursArrayItem_Factory implements Factory<DeserializeRawOfficeHoursArrayItem> {
  @Override
  public DeserializeRawOfficeHoursArrayItem get() {
    return newInstance();
  }

  public static DeserializeRawOfficeHoursArrayItem_Factory create() {
    // Returns the one factory kept in InstanceHolder instead of allocating a new factory on each
    // call.
    return InstanceHolder.getInstance();
  }

  public static DeserializeRawOfficeHoursArrayItem newInstance() {
    return new DeserializeRawOfficeHoursArrayItem();
  }

  /**
   * The JVM initializes this nested holder only when getInstance is first called, which creates
   * INSTANCE lazily and thread-safely without explicit locking.
   */
  public static final class InstanceHolder {
    private static final DeserializeRawOfficeHoursArrayItem_Factory INSTANCE = new DeserializeRawOfficeHoursArrayItem_Factory();

    private InstanceHolder() {}

    public static DeserializeRawOfficeHoursArrayItem_Factory getInstance() {
      return INSTANCE;
    }
  }
}
