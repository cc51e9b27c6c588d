/*
 * Follows the same pattern for GetCurrentLocalDate: no dependencies and one shared factory. Every
 * get() and newInstance() call returns a newly allocated GetCurrentLocalDate.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetCurrentLocalDate_Factory implements Factory<GetCurrentLocalDate> {
  @Override
  public GetCurrentLocalDate get() {
    return newInstance();
  }

  public static GetCurrentLocalDate_Factory create() {
    // Returns the same factory object every time, so the results of two create() calls are the
    // same reference.
    return InstanceHolder.getInstance();
  }

  public static GetCurrentLocalDate newInstance() {
    return new GetCurrentLocalDate();
  }

  public static final class InstanceHolder {
    private static final GetCurrentLocalDate_Factory INSTANCE = new GetCurrentLocalDate_Factory();

    private InstanceHolder() {}

    public static GetCurrentLocalDate_Factory getInstance() {
      return INSTANCE;
    }
  }
}
