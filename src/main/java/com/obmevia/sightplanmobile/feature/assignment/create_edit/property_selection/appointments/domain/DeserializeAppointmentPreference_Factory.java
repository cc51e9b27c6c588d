/*
 * Supplies DeserializeAppointmentPreference objects to Dagger's injection graph by taking its two
 * collaborators from providers and passing them to its constructor. create() only wraps the
 * providers. Each later get() call resolves both providers afresh and builds a new, separate
 * instance, so nothing is cached here.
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
public final class DeserializeAppointmentPreference_Factory implements Factory<DeserializeAppointmentPreference> {
  /**
   * Resolved on every get() call, so how long this dependency lives is decided by the provider,
   * not by this factory.
   */
  private final Provider<DeserializeAppointmentPreferenceTimeFrame> deserializeAppointmentPreferenceTimeFrameProvider;

  private final Provider<ParseDateUTCStringToDateTime> parseDateUTCStringToDateTimeProvider;

  public DeserializeAppointmentPreference_Factory(
      Provider<DeserializeAppointmentPreferenceTimeFrame> deserializeAppointmentPreferenceTimeFrameProvider,
      Provider<ParseDateUTCStringToDateTime> parseDateUTCStringToDateTimeProvider) {
    this.deserializeAppointmentPreferenceTimeFrameProvider = deserializeAppointmentPreferenceTimeFrameProvider;
    this.parseDateUTCStringToDateTimeProvider = parseDateUTCStringToDateTimeProvider;
  }

  @Override
  public DeserializeAppointmentPreference get() {
    // The argument order must match the DeserializeAppointmentPreference constructor: time-frame
    // deserializer first, date parser second. Java evaluates the two get() calls left to right.
    return newInstance(deserializeAppointmentPreferenceTimeFrameProvider.get(), parseDateUTCStringToDateTimeProvider.get());
  }

  public static DeserializeAppointmentPreference_Factory create(
      Provider<DeserializeAppointmentPreferenceTimeFrame> deserializeAppointmentPreferenceTimeFrameProvider,
      Provider<ParseDateUTCStringToDateTime> parseDateUTCStringToDateTimeProvider) {
    return new DeserializeAppointmentPreference_Factory(deserializeAppointmentPreferenceTimeFrameProvider, parseDateUTCStringToDateTimeProvider);
  }

  /**
   * Builds the object directly from ready instances and skips the providers, for callers that
   * already hold both dependencies.
   */
  public static DeserializeAppointmentPreference newInstance(
      DeserializeAppointmentPreferenceTimeFrame deserializeAppointmentPreferenceTimeFrame,
      ParseDateUTCStringToDateTime parseDateUTCStringToDateTime) {
    return new DeserializeAppointmentPreference(deserializeAppointmentPreferenceTimeFrame, parseDateUTCStringToDateTime);
  }
}
