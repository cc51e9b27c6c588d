/*
 * Supplies ConvertOfficeHoursDayToDateTimeDay objects from a no-argument constructor. One factory
 * instance is shared, since the factory holds no fields.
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
public final class ConvertOfficeHoursDayToDateTimeDay_Factory implements Factory<ConvertOfficeHoursDayToDateTimeDay> {
  @Override
  public ConvertOfficeHoursDayToDateTimeDay get() {
    // Builds a fresh converter on every call rather than reusing one.
    return newInstance();
  }

  public static ConvertOfficeHoursDayToDateTimeDay_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConvertOfficeHoursDayToDateTimeDay newInstance() {
    return new ConvertOfficeHoursDayToDateTimeDay();
  }

  // Created lazily on first use by create, then reused for as long as the class stays loaded.
  public static final class InstanceHolder {
    private static final ConvertOfficeHoursDayToDateTimeDay_Factory INSTANCE = new ConvertOfficeHoursDayToDateTimeDay_Factory();

    private InstanceHolder() {}
  }
}
