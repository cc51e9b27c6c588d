/*
 * Supplies ConvertDateUTCStringToDateTime objects built from an ApplyTimeZoneToDateTime and a
 * ParseDateUTCStringToDateTime. Both arrive as providers and are resolved on every get. They are
 * passed to newInstance in constructor order: the time zone applier first, then the parser.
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
    "rawtypes"
})
public final class ConvertDateUTCStringToDateTime_Factory implements Factory<ConvertDateUTCStringToDateTime> {
  // Providers are kept instead of resolved values, so lookup of both dependencies waits until an
  // instance is requested.
  private final Provider<ApplyTimeZoneToDateTime> applyTimeZoneToDateTimeProvider;

  private final Provider<ParseDateUTCStringToDateTime> parseDateUTCStringToDateTimeProvider;

  public ConvertDateUTCStringToDateTime_Factory(
      Provider<ApplyTimeZoneToDateTime> applyTimeZoneToDateTimeProvider,
      Provider<ParseDateUTCStringToDateTime> parseDateUTCStringToDateTimeProvider) {
    this.applyTimeZoneToDateTimeProvider = applyTimeZoneToDateTimeProvider;
    this.parseDateUTCStringToDateTimeProvider = parseDateUTCStringToDateTimeProvider;
  }

  @Override
  public ConvertDateUTCStringToDateTime get() {
    // Evaluation runs left to right, so the applier is obtained before the parser. Each call
    // yields a new object.
    return newInstance(applyTimeZoneToDateTimeProvider.get(), parseDateUTCStringToDateTimeProvider.get());
  }

  public static ConvertDateUTCStringToDateTime_Factory create(
      Provider<ApplyTimeZoneToDateTime> applyTimeZoneToDateTimeProvider,
      Provider<ParseDateUTCStringToDateTime> parseDateUTCStringToDateTimeProvider) {
    return new ConvertDateUTCStringToDateTime_Factory(applyTimeZoneToDateTimeProvider, parseDateUTCStringToDateTimeProvider);
  }

  public static ConvertDateUTCStringToDateTime newInstance(
      ApplyTimeZoneToDateTime applyTimeZoneToDateTime,
      ParseDateUTCStringToDateTime parseDateUTCStringToDateTime) {
    // Direct path for callers that already hold both dependencies; no null checks happen here.
    return new ConvertDateUTCStringToDateTime(applyTimeZoneToDateTime, parseDateUTCStringToDateTime);
  }
}
