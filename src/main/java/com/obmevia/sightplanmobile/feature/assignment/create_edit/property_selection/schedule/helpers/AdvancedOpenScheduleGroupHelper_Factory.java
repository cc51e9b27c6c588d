/*
 * Builds AdvancedOpenScheduleGroupHelper objects for Dagger, whose only dependency is an
 * SPDateToScheduleGroupConverter. get() pulls a converter from the held Provider and passes it to
 * newInstance, which calls the constructor. create wraps a Provider in a new factory, and
 * newInstance can also be called directly with a converter already in hand.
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
public final class AdvancedOpenScheduleGroupHelper_Factory implements Factory<AdvancedOpenScheduleGroupHelper> {
  private final Provider<SPDateToScheduleGroupConverter> dateToScheduleGroupConverterProvider;

  public AdvancedOpenScheduleGroupHelper_Factory(
      Provider<SPDateToScheduleGroupConverter> dateToScheduleGroupConverterProvider) {
    this.dateToScheduleGroupConverterProvider = dateToScheduleGroupConverterProvider;
  }

  /**
   * Nothing is cached here: each get() call asks the provider again and constructs a new helper.
   */
  @Override
  public AdvancedOpenScheduleGroupHelper get() {
    return newInstance(dateToScheduleGroupConverterProvider.get());
  }

  public static AdvancedOpenScheduleGroupHelper_Factory create(
      Provider<SPDateToScheduleGroupConverter> dateToScheduleGroupConverterProvider) {
    return new AdvancedOpenScheduleGroupHelper_Factory(dateToScheduleGroupConverterProvider);
  }

  public static AdvancedOpenScheduleGroupHelper newInstance(
      SPDateToScheduleGroupConverter dateToScheduleGroupConverter) {
    return new AdvancedOpenScheduleGroupHelper(dateToScheduleGroupConverter);
  }
}
