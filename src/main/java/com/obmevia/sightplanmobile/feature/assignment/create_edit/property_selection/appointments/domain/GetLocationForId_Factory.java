/*
 * Supplies GetLocationForId objects, which need no dependencies, through one stateless factory
 * shared via InstanceHolder. get() and newInstance() each allocate a new GetLocationForId.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetLocationForId_Factory implements Factory<GetLocationForId> {
  @Override
  public GetLocationForId get() {
    return newInstance();
  }

  /**
   * Repeated create() calls return the same factory held by InstanceHolder.
   */
  public static GetLocationForId_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static GetLocationForId newInstance() {
    return new GetLocationForId();
  }

  /**
   * Lazy holder: INSTANCE is built on first access under the JVM's class-initialization guarantee.
   */
  public static final class InstanceHolder {
    private static final GetLocationForId_Factory INSTANCE = new GetLocationForId_Factory();

    private InstanceHolder() {}

    public static GetLocationForId_Factory getInstance() {
      return INSTANCE;
    }
  }
}
