/*
 * Dagger-generated members injector that fills the two injected fields of
 * ResidentReportedAdapterComponent: the appointment preference UI text builder and the appointment
 * preference feature check. The component obtains it through create. injectMembers then pulls one
 * value from each provider and writes it through the static inject methods, which can also be
 * called one by one.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.BuildAppointmentPreferenceUiTextForPendingAppointmentPreference;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfAppointmentPreferenceFeatureEnabled;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ResidentReportedAdapterComponent_MembersInjector implements MembersInjector<ResidentReportedAdapterComponent> {
  private final Provider<BuildAppointmentPreferenceUiTextForPendingAppointmentPreference> buildApptPrefUiTextProvider;

  private final Provider<CheckIfAppointmentPreferenceFeatureEnabled> checkIfAppointmentPreferenceFeatureEnabledProvider;

  public ResidentReportedAdapterComponent_MembersInjector(
      Provider<BuildAppointmentPreferenceUiTextForPendingAppointmentPreference> buildApptPrefUiTextProvider,
      Provider<CheckIfAppointmentPreferenceFeatureEnabled> checkIfAppointmentPreferenceFeatureEnabledProvider) {
    this.buildApptPrefUiTextProvider = buildApptPrefUiTextProvider;
    this.checkIfAppointmentPreferenceFeatureEnabledProvider = checkIfAppointmentPreferenceFeatureEnabledProvider;
  }

  /**
   * Factory that the Dagger component calls; it only wraps the two providers, and nothing is
   * fetched until injectMembers runs.
   */
  public static MembersInjector<ResidentReportedAdapterComponent> create(
      Provider<BuildAppointmentPreferenceUiTextForPendingAppointmentPreference> buildApptPrefUiTextProvider,
      Provider<CheckIfAppointmentPreferenceFeatureEnabled> checkIfAppointmentPreferenceFeatureEnabledProvider) {
    return new ResidentReportedAdapterComponent_MembersInjector(buildApptPrefUiTextProvider, checkIfAppointmentPreferenceFeatureEnabledProvider);
  }

  @Override
  public void injectMembers(ResidentReportedAdapterComponent instance) {
    // get() is called on every injection, so whether each injected instance is shared or new
    // depends on how its provider is scoped. The two fields are always set in this order.
    injectBuildApptPrefUiText(instance, buildApptPrefUiTextProvider.get());
    injectCheckIfAppointmentPreferenceFeatureEnabled(instance, checkIfAppointmentPreferenceFeatureEnabledProvider.get());
  }

  /**
   * The annotation records the fully qualified target field. The method assigns that field
   * directly, so the field cannot be private.
   */
  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection.ResidentReportedAdapterComponent.buildApptPrefUiText")
  public static void injectBuildApptPrefUiText(ResidentReportedAdapterComponent instance,
      BuildAppointmentPreferenceUiTextForPendingAppointmentPreference buildApptPrefUiText) {
    instance.buildApptPrefUiText = buildApptPrefUiText;
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection.ResidentReportedAdapterComponent.checkIfAppointmentPreferenceFeatureEnabled")
  public static void injectCheckIfAppointmentPreferenceFeatureEnabled(
      ResidentReportedAdapterComponent instance,
      CheckIfAppointmentPreferenceFeatureEnabled checkIfAppointmentPreferenceFeatureEnabled) {
    instance.checkIfAppointmentPreferenceFeatureEnabled = checkIfAppointmentPreferenceFeatureEnabled;
  }
}
