/*
 * Provides GetCurrentUser objects with no dependencies, through a single shared, stateless factory
 * held in InstanceHolder. Every get() returns a new GetCurrentUser.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetCurrentUser_Factory implements Factory<GetCurrentUser> {
  @Override
  public GetCurrentUser get() {
    return newInstance();
  }

  public static GetCurrentUser_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static GetCurrentUser newInstance() {
    return new GetCurrentUser();
  }

  public static final class InstanceHolder {
    /**
     * Created once, when InstanceHolder is first initialized, which happens only on the first
     * getInstance call.
     */
    private static final GetCurrentUser_Factory INSTANCE = new GetCurrentUser_Factory();

    private InstanceHolder() {}

    public static GetCurrentUser_Factory getInstance() {
      return INSTANCE;
    }
  }
}
