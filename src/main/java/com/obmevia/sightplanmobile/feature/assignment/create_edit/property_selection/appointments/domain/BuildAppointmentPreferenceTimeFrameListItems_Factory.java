/*
 * Assembles BuildAppointmentPreferenceTimeFrameListItems from five collaborators. Their types read
 * the pending preference date and time frame, give valid time frames for a date, convert a time
 * frame to text and serialize one. The constructor, or the static create that mirrors it, stores
 * each collaborator as a Provider in a final field. get resolves all five at call time and passes
 * them through newInstance to the target constructor in a fixed order. The factory keeps no other
 * state and does not cache the object it builds.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BuildAppointmentPreferenceTimeFrameListItems_Factory implements Factory<BuildAppointmentPreferenceTimeFrameListItems> {
  // GetPendingAppointmentPreferenceDate is also injected into
  // BuildAppointmentPreferenceDatePickerArgs_Factory in this package. Each factory resolves it
  // through its own Provider.
  private final Provider<GetPendingAppointmentPreferenceDate> getPendingAppointmentPreferenceDateProvider;

  private final Provider<GetValidAppointmentPreferenceTimeframesForDate> getValidAppointmentPreferenceTimeframesForDateProvider;

  // ConvertAppointmentPreferenceTimeFrameToDisplayableString is a dependency of four of the
  // factories in this package, so a change to its constructor affects all of them.
  private final Provider<ConvertAppointmentPreferenceTimeFrameToDisplayableString> convertAppointmentPreferenceTimeFrameToDisplayableStringProvider;

  private final Provider<GetPendingAppointmentPreferenceTimeFrame> getPendingAppointmentPreferenceTimeFrameProvider;

  // This serializer is the only collaborator of this factory that no other factory shown here
  // uses.
  private final Provider<SerializeAppointmentPreferenceTimeFrame> serializeAppointmentPreferenceTimeFrameProvider;

  // All five parameter types differ, so any misplaced argument is a compile error. Every Provider
  // must still be non-null, or get fails with a NullPointerException at its first use.
  public BuildAppointmentPreferenceTimeFrameListItems_Factory(
      Provider<GetPendingAppointmentPreferenceDate> getPendingAppointmentPreferenceDateProvider,
      Provider<GetValidAppointmentPreferenceTimeframesForDate> getValidAppointmentPreferenceTimeframesForDateProvider,
      Provider<ConvertAppointmentPreferenceTimeFrameToDisplayableString> convertAppointmentPreferenceTimeFrameToDisplayableStringProvider,
      Provider<GetPendingAppointmentPreferenceTimeFrame> getPendingAppointmentPreferenceTimeFrameProvider,
      Provider<SerializeAppointmentPreferenceTimeFrame> serializeAppointmentPreferenceTimeFrameProvider) {
    this.getPendingAppointmentPreferenceDateProvider = getPendingAppointmentPreferenceDateProvider;
    this.getValidAppointmentPreferenceTimeframesForDateProvider = getValidAppointmentPreferenceTimeframesForDateProvider;
    this.convertAppointmentPreferenceTimeFrameToDisplayableStringProvider = convertAppointmentPreferenceTimeFrameToDisplayableStringProvider;
    this.getPendingAppointmentPreferenceTimeFrameProvider = getPendingAppointmentPreferenceTimeFrameProvider;
    this.serializeAppointmentPreferenceTimeFrameProvider = serializeAppointmentPreferenceTimeFrameProvider;
  }

  @Override
  public BuildAppointmentPreferenceTimeFrameListItems get() {
    // The five Providers are queried left to right on each call. If one throws, the later ones are
    // not queried and nothing is constructed.
    return newInstance(getPendingAppointmentPreferenceDateProvider.get(), getValidAppointmentPreferenceTimeframesForDateProvider.get(), convertAppointmentPreferenceTimeFrameToDisplayableStringProvider.get(), getPendingAppointmentPreferenceTimeFrameProvider.get(), serializeAppointmentPreferenceTimeFrameProvider.get());
  }

  public static BuildAppointmentPreferenceTimeFrameListItems_Factory create(
      Provider<GetPendingAppointmentPreferenceDate> getPendingAppointmentPreferenceDateProvider,
      Provider<GetValidAppointmentPreferenceTimeframesForDate> getValidAppointmentPreferenceTimeframesForDateProvider,
      Provider<ConvertAppointmentPreferenceTimeFrameToDisplayableString> convertAppointmentPreferenceTimeFrameToDisplayableStringProvider,
      Provider<GetPendingAppointmentPreferenceTimeFrame> getPendingAppointmentPreferenceTimeFrameProvider,
      Provider<SerializeAppointmentPreferenceTimeFrame> serializeAppointmentPreferenceTimeFrameProvider) {
    return new BuildAppointmentPreferenceTimeFrameListItems_Factory(getPendingAppointmentPreferenceDateProvider, getValidAppointmentPreferenceTimeframesForDateProvider, convertAppointmentPreferenceTimeFrameToDisplayableStringProvider, getPendingAppointmentPreferenceTimeFrameProvider, serializeAppointmentPreferenceTimeFrameProvider);
  }

  // Parameter order here must match the target constructor: pending date, valid time frames, text
  // conversion, pending time frame, serialization.
  public static BuildAppointmentPreferenceTimeFrameListItems newInstance(
      GetPendingAppointmentPreferenceDate getPendingAppointmentPreferenceDate,
      GetValidAppointmentPreferenceTimeframesForDate getValidAppointmentPreferenceTimeframesForDate,
      ConvertAppointmentPreferenceTimeFrameToDisplayableString convertAppointmentPreferenceTimeFrameToDisplayableString,
      GetPendingAppointmentPreferenceTimeFrame getPendingAppointmentPreferenceTimeFrame,
      SerializeAppointmentPreferenceTimeFrame serializeAppointmentPreferenceTimeFrame) {
    return new BuildAppointmentPreferenceTimeFrameListItems(getPendingAppointmentPreferenceDate, getValidAppointmentPreferenceTimeframesForDate, convertAppointmentPreferenceTimeFrameToDisplayableString, getPendingAppointmentPreferenceTimeFrame, serializeAppointmentPreferenceTimeFrame);
  }
}
