/*
 * Builds SPProgressItemDateEventHelper objects for Dagger from a single
 * AdvancedOpenScheduleGroupHelper. That helper comes from a Provider that is stored at
 * construction and queried on each get(). newInstance() does the same construction for a caller
 * that already holds the helper.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SPProgressItemDateEventHelper_Factory implements Factory<SPProgressItemDateEventHelper> {
  private final Provider<AdvancedOpenScheduleGroupHelper> advancedOpenScheduleGroupHelperProvider;

  public SPProgressItemDateEventHelper_Factory(
      Provider<AdvancedOpenScheduleGroupHelper> advancedOpenScheduleGroupHelperProvider) {
    this.advancedOpenScheduleGroupHelperProvider = advancedOpenScheduleGroupHelperProvider;
  }

  @Override
  public SPProgressItemDateEventHelper get() {
    // The provider is asked again on every call, so each helper built gets whatever instance the
    // provider returns at that moment.
    return newInstance(advancedOpenScheduleGroupHelperProvider.get());
  }

  public static SPProgressItemDateEventHelper_Factory create(
      Provider<AdvancedOpenScheduleGroupHelper> advancedOpenScheduleGroupHelperProvider) {
    return new SPProgressItemDateEventHelper_Factory(advancedOpenScheduleGroupHelperProvider);
  }

  public static SPProgressItemDateEventHelper newInstance(
      AdvancedOpenScheduleGroupHelper advancedOpenScheduleGroupHelper) {
    return new SPProgressItemDateEventHelper(advancedOpenScheduleGroupHelper);
  }
}
