/*
 * Supplies ValidateAppointmentPreferencesDatePickerDate objects built from three use cases: a
 * converter from date-picker response values to a date-time, VerifyDateHasOfficeHours, and
 * UpdatePendingAppointmentPreferenceDate. The latter two have their own factories in this package,
 * so when their providers are those factories a get() here also runs theirs, building the
 * office-hours helpers and the repository-backed update object. Each get() returns a new instance
 * with freshly obtained dependencies.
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
public final class ValidateAppointmentPreferencesDatePickerDate_Factory implements Factory<ValidateAppointmentPreferencesDatePickerDate> {
  private final Provider<ConvertDatePickerResponseValuesToDateTime> convertDatePickerResponseValuesToDateTimeProvider;

  private final Provider<VerifyDateHasOfficeHours> verifyDateHasOfficeHoursProvider;

  /**
   * The only route from this use case to the pending preference repository; no repository provider
   * is injected here directly.
   */
  private final Provider<UpdatePendingAppointmentPreferenceDate> updatePendingAppointmentPreferenceDateProvider;

  public ValidateAppointmentPreferencesDatePickerDate_Factory(
      Provider<ConvertDatePickerResponseValuesToDateTime> convertDatePickerResponseValuesToDateTimeProvider,
      Provider<VerifyDateHasOfficeHours> verifyDateHasOfficeHoursProvider,
      Provider<UpdatePendingAppointmentPreferenceDate> updatePendingAppointmentPreferenceDateProvider) {
    this.convertDatePickerResponseValuesToDateTimeProvider = convertDatePickerResponseValuesToDateTimeProvider;
    this.verifyDateHasOfficeHoursProvider = verifyDateHasOfficeHoursProvider;
    this.updatePendingAppointmentPreferenceDateProvider = updatePendingAppointmentPreferenceDateProvider;
  }

  @Override
  public ValidateAppointmentPreferencesDatePickerDate get() {
    // Dependencies are obtained in the order convert, verify, update, matching the constructor,
    // and no value from an earlier get() is reused.
    return newInstance(convertDatePickerResponseValuesToDateTimeProvider.get(), verifyDateHasOfficeHoursProvider.get(), updatePendingAppointmentPreferenceDateProvider.get());
  }

  public static ValidateAppointmentPreferencesDatePickerDate_Factory create(
      Provider<ConvertDatePickerResponseValuesToDateTime> convertDatePickerResponseValuesToDateTimeProvider,
      Provider<VerifyDateHasOfficeHours> verifyDateHasOfficeHoursProvider,
      Provider<UpdatePendingAppointmentPreferenceDate> updatePendingAppointmentPreferenceDateProvider) {
    return new ValidateAppointmentPreferencesDatePickerDate_Factory(convertDatePickerResponseValuesToDateTimeProvider, verifyDateHasOfficeHoursProvider, updatePendingAppointmentPreferenceDateProvider);
  }

  public static ValidateAppointmentPreferencesDatePickerDate newInstance(
      ConvertDatePickerResponseValuesToDateTime convertDatePickerResponseValuesToDateTime,
      VerifyDateHasOfficeHours verifyDateHasOfficeHours,
      UpdatePendingAppointmentPreferenceDate updatePendingAppointmentPreferenceDate) {
    return new ValidateAppointmentPreferencesDatePickerDate(convertDatePickerResponseValuesToDateTime, verifyDateHasOfficeHours, updatePendingAppointmentPreferenceDate);
  }
}
