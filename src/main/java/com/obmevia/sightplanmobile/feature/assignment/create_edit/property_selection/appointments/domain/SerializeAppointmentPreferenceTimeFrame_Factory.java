/*
 * Builds SerializeAppointmentPreferenceTimeFrame objects, which need no dependencies, so get()
 * just calls newInstance and the factory keeps no state. create() hands back one shared factory
 * held by InstanceHolder instead of making a new one per call.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SerializeAppointmentPreferenceTimeFrame_Factory implements Factory<SerializeAppointmentPreferenceTimeFrame> {
  @Override
  public SerializeAppointmentPreferenceTimeFrame get() {
    return newInstance();
  }

  public static SerializeAppointmentPreferenceTimeFrame_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static SerializeAppointmentPreferenceTimeFrame newInstance() {
    return new SerializeAppointmentPreferenceTimeFrame();
  }

  /**
   * The holder's static field is set when the nested class is first used, so the shared factory is
   * created lazily and only once without explicit locking.
   */
  public static final class InstanceHolder {
    private static final SerializeAppointmentPreferenceTimeFrame_Factory INSTANCE = new SerializeAppointmentPreferenceTimeFrame_Factory();

    private InstanceHolder() {
    }

    public static SerializeAppointmentPreferenceTimeFrame_Factory getInstance() {
      return INSTANCE;
    }
  }
}
