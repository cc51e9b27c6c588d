/*
 * Supplies ParseRawOfficeHoursTimeToLocalTime, which has no dependencies. create() shares one
 * factory, but each get() or newInstance() returns a new object. Both the office-hours display
 * factory and the valid-timeframes factory above request this type.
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
public final class ParseRawOfficeHoursTimeToLocalTime_Factory implements Factory<ParseRawOfficeHoursTimeToLocalTime> {
  @Override
  public ParseRawOfficeHoursTimeToLocalTime get() {
    return newInstance();
  }

  public static ParseRawOfficeHoursTimeToLocalTime_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ParseRawOfficeHoursTimeToLocalTime newInstance() {
    return new ParseRawOfficeHoursTimeToLocalTime();
  }

  // Holds the single factory, created on first access through the JVM's one-time class
  // initialization.
  public static final class InstanceHolder {
    private static final ParseRawOfficeHoursTimeToLocalTime_Factory INSTANCE = new ParseRawOfficeHoursTimeToLocalTime_Factory();

    private InstanceHolder() {}
  }
}
