/*
 * Supplies ConvertAppointmentPreferenceTimeFrameToDisplayableString objects through a no-argument
 * constructor. The factory has no fields, so a single factory held in InstanceHolder is shared.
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
public final class ConvertAppointmentPreferenceTimeFrameToDisplayableString_Factory implements Factory<ConvertAppointmentPreferenceTimeFrameToDisplayableString> {
  @Override
  public ConvertAppointmentPreferenceTimeFrameToDisplayableString get() {
    return newInstance();
  }

  public static ConvertAppointmentPreferenceTimeFrameToDisplayableString_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConvertAppointmentPreferenceTimeFrameToDisplayableString newInstance() {
    return new ConvertAppointmentPreferenceTimeFrameToDisplayableString();
  }

  // The JVM initializes this nested class, and so creates INSTANCE, only on first access from
  // create. Class initialization makes that creation happen once, even under concurrent calls.
  public static final class InstanceHolder {
    private static final ConvertAppointmentPreferenceTimeFrameToDisplayableString_Factory INSTANCE = new ConvertAppointmentPreferenceTimeFrameToDisplayableString_Factory();

    private InstanceHolder() {}
  }
}
