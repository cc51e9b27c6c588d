/*
 * Supplies ConvertDateMillisToDate objects from a no-argument constructor through one shared,
 * stateless factory instance.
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
public final class ConvertDateMillisToDate_Factory implements Factory<ConvertDateMillisToDate> {
  @Override
  public ConvertDateMillisToDate get() {
    // Builds a new converter on every call; the factory keeps no reference to it.
    return newInstance();
  }

  public static ConvertDateMillisToDate_Factory create() {
    // Hands back the holder's single instance instead of allocating a factory for each caller.
    return InstanceHolder.INSTANCE;
  }

  public static ConvertDateMillisToDate newInstance() {
    return new ConvertDateMillisToDate();
  }

  public static final class InstanceHolder {
    private static final ConvertDateMillisToDate_Factory INSTANCE = new ConvertDateMillisToDate_Factory();

    private InstanceHolder() {}
  }
}
