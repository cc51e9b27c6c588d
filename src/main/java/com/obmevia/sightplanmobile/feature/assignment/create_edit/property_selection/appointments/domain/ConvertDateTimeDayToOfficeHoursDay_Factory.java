/*
 * Supplies ConvertDateTimeDayToOfficeHoursDay objects from a no-argument constructor. The
 * stateless factory is shared as a single instance.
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
public final class ConvertDateTimeDayToOfficeHoursDay_Factory implements Factory<ConvertDateTimeDayToOfficeHoursDay> {
  @Override
  public ConvertDateTimeDayToOfficeHoursDay get() {
    // Each call returns a distinct converter.
    return newInstance();
  }

  public static ConvertDateTimeDayToOfficeHoursDay_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConvertDateTimeDayToOfficeHoursDay newInstance() {
    return new ConvertDateTimeDayToOfficeHoursDay();
  }

  // INSTANCE is built lazily, once, when create first touches this class. The JVM's class
  // initialization guarantees only one is made.
  public static final class InstanceHolder {
    private static final ConvertDateTimeDayToOfficeHoursDay_Factory INSTANCE = new ConvertDateTimeDayToOfficeHoursDay_Factory();

    private InstanceHolder() {}
  }
}
