/*
 * Supplies ConvertDatePickerResponseValuesToDateTime objects, which have the widest dependency set
 * here: a time zone lookup by location id, a current date-time source and a month converter.
 * Providers for all three are stored at construction, resolved together on each get, and passed to
 * newInstance in the fixed order the constructor expects. Nothing is cached, so every get builds a
 * new object.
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
public final class ConvertDatePickerResponseValuesToDateTime_Factory implements Factory<ConvertDatePickerResponseValuesToDateTime> {
  // Each of the three fields keeps a provider, not a value, so each dependency is looked up anew
  // on every get.
  private final Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider;

  private final Provider<GetCurrentDateTime> getCurrentDateTimeProvider;

  private final Provider<ConvertDatePickerMonthToDateTimeMonth> convertDatePickerMonthToDateTimeMonthProvider;

  public ConvertDatePickerResponseValuesToDateTime_Factory(
      Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider,
      Provider<GetCurrentDateTime> getCurrentDateTimeProvider,
      Provider<ConvertDatePickerMonthToDateTimeMonth> convertDatePickerMonthToDateTimeMonthProvider) {
    this.getDateTimeZoneForLocationIdProvider = getDateTimeZoneForLocationIdProvider;
    this.getCurrentDateTimeProvider = getCurrentDateTimeProvider;
    this.convertDatePickerMonthToDateTimeMonthProvider = convertDatePickerMonthToDateTimeMonthProvider;
  }

  @Override
  public ConvertDatePickerResponseValuesToDateTime get() {
    // Arguments evaluate left to right, so a provider that throws stops the build before the later
    // providers are asked.
    return newInstance(getDateTimeZoneForLocationIdProvider.get(), getCurrentDateTimeProvider.get(), convertDatePickerMonthToDateTimeMonthProvider.get());
  }

  public static ConvertDatePickerResponseValuesToDateTime_Factory create(
      Provider<GetDateTimeZoneForLocationId> getDateTimeZoneForLocationIdProvider,
      Provider<GetCurrentDateTime> getCurrentDateTimeProvider,
      Provider<ConvertDatePickerMonthToDateTimeMonth> convertDatePickerMonthToDateTimeMonthProvider) {
    return new ConvertDatePickerResponseValuesToDateTime_Factory(getDateTimeZoneForLocationIdProvider, getCurrentDateTimeProvider, convertDatePickerMonthToDateTimeMonthProvider);
  }

  public static ConvertDatePickerResponseValuesToDateTime newInstance(
      GetDateTimeZoneForLocationId getDateTimeZoneForLocationId,
      GetCurrentDateTime getCurrentDateTime,
      ConvertDatePickerMonthToDateTimeMonth convertDatePickerMonthToDateTimeMonth) {
    // The order is time zone lookup, current date-time, then month converter. All three types
    // differ, so reordering them fails to compile.
    return new ConvertDatePickerResponseValuesToDateTime(getDateTimeZoneForLocationId, getCurrentDateTime, convertDatePickerMonthToDateTimeMonth);
  }
}
