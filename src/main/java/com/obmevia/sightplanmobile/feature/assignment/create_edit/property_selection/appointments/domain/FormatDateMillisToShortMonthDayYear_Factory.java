/*
 * Supplies FormatDateMillisToShortMonthDayYear objects built from a location-aware millis-to-date
 * converter and a DateFormats formatter, both read from providers. create() only stores the
 * providers. Objects are built lazily, one new instance per get() call.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain;

import app.display.DateFormats;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FormatDateMillisToShortMonthDayYear_Factory implements Factory<FormatDateMillisToShortMonthDayYear> {
  private final Provider<ConvertDateMillisToDateForLocation> convertDateMillisToDateForLocationProvider;

  /**
   * Named formatterProvider because the target's constructor parameter is named formatter. Its
   * type, DateFormats, comes from the app.display package, outside this feature package.
   */
  private final Provider<DateFormats> formatterProvider;

  public FormatDateMillisToShortMonthDayYear_Factory(
      Provider<ConvertDateMillisToDateForLocation> convertDateMillisToDateForLocationProvider,
      Provider<DateFormats> formatterProvider) {
    this.convertDateMillisToDateForLocationProvider = convertDateMillisToDateForLocationProvider;
    this.formatterProvider = formatterProvider;
  }

  @Override
  public FormatDateMillisToShortMonthDayYear get() {
    // The converter must come first and the formatter second to match the constructor. Because the
    // two types differ, swapping the providers would fail to compile.
    return newInstance(convertDateMillisToDateForLocationProvider.get(), formatterProvider.get());
  }

  public static FormatDateMillisToShortMonthDayYear_Factory create(
      Provider<ConvertDateMillisToDateForLocation> convertDateMillisToDateForLocationProvider,
      Provider<DateFormats> formatterProvider) {
    return new FormatDateMillisToShortMonthDayYear_Factory(convertDateMillisToDateForLocationProvider, formatterProvider);
  }

  public static FormatDateMillisToShortMonthDayYear newInstance(
      ConvertDateMillisToDateForLocation convertDateMillisToDateForLocation, DateFormats formatter) {
    return new FormatDateMillisToShortMonthDayYear(convertDateMillisToDateForLocation, formatter);
  }
}
