/*
 * Supplies SerializeAppointmentPreference objects, which take a time-frame serializer and a
 * converter from date millis to a UTC date string. The factory stores one provider per dependency;
 * get() pulls a value from each, in constructor order, and passes both to newInstance. No instance
 * is cached here, so each get() yields a new object, while whether the dependencies themselves are
 * shared is decided by the providers passed to create().
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SerializeAppointmentPreference_Factory implements Factory<SerializeAppointmentPreference> {
  /**
   * Source of the time-frame serializer, queried again on every get().
   */
  private final Provider<SerializeAppointmentPreferenceTimeFrame> serializeAppointmentPreferenceTimeFrameProvider;

  private final Provider<ConvertDateMillisToDateUTCString> convertDateMillisToDateUTCStringProvider;

  public SerializeAppointmentPreference_Factory(
      Provider<SerializeAppointmentPreferenceTimeFrame> serializeAppointmentPreferenceTimeFrameProvider,
      Provider<ConvertDateMillisToDateUTCString> convertDateMillisToDateUTCStringProvider) {
    this.serializeAppointmentPreferenceTimeFrameProvider = serializeAppointmentPreferenceTimeFrameProvider;
    this.convertDateMillisToDateUTCStringProvider = convertDateMillisToDateUTCStringProvider;
  }

  @Override
  public SerializeAppointmentPreference get() {
    // Arguments follow the constructor's parameter order, and the serializer provider is called
    // before the date converter's.
    return newInstance(serializeAppointmentPreferenceTimeFrameProvider.get(), convertDateMillisToDateUTCStringProvider.get());
  }

  public static SerializeAppointmentPreference_Factory create(
      Provider<SerializeAppointmentPreferenceTimeFrame> serializeAppointmentPreferenceTimeFrameProvider,
      Provider<ConvertDateMillisToDateUTCString> convertDateMillisToDateUTCStringProvider) {
    return new SerializeAppointmentPreference_Factory(serializeAppointmentPreferenceTimeFrameProvider, convertDateMillisToDateUTCStringProvider);
  }

  public static SerializeAppointmentPreference newInstance(
      SerializeAppointmentPreferenceTimeFrame serializeAppointmentPreferenceTimeFrame,
      ConvertDateMillisToDateUTCString convertDateMillisToDateUTCString) {
    return new SerializeAppointmentPreference(serializeAppointmentPreferenceTimeFrame, convertDateMillisToDateUTCString);
  }
}
