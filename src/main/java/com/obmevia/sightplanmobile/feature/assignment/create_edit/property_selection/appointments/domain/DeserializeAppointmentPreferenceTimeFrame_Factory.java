/*
 * Supplies DeserializeAppointmentPreferenceTimeFrame objects, which need no constructor arguments.
 * The factory is therefore stateless, and one instance of it is shared by all callers of create.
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
public final class DeserializeAppointmentPreferenceTimeFrame_Factory implements Factory<DeserializeAppointmentPreferenceTimeFrame> {
  @Override
  public DeserializeAppointmentPreferenceTimeFrame get() {
    // Same result as newInstance: each call allocates a new deserializer.
    return newInstance();
  }

  public static DeserializeAppointmentPreferenceTimeFrame_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeserializeAppointmentPreferenceTimeFrame newInstance() {
    return new DeserializeAppointmentPreferenceTimeFrame();
  }

  // Initialized only when create first reads INSTANCE, so the shared factory is created exactly
  // once.
  public static final class InstanceHolder {
    private static final DeserializeAppointmentPreferenceTimeFrame_Factory INSTANCE = new DeserializeAppointmentPreferenceTimeFrame_Factory();

    private InstanceHolder() {}
  }
}
