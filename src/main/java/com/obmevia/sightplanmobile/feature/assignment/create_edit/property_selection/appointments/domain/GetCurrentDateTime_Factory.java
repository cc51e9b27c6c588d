/*
 * Produces GetCurrentDateTime objects, which take no constructor arguments. A single stateless
 * factory is shared through InstanceHolder, while get() still creates a new object on each call.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetCurrentDateTime_Factory implements Factory<GetCurrentDateTime> {
  @Override
  public GetCurrentDateTime get() {
    return newInstance();
  }

  public static GetCurrentDateTime_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static GetCurrentDateTime newInstance() {
    return new GetCurrentDateTime();
  }

  /**
   * Holder idiom: the JVM runs the initializer of INSTANCE once, on first access, and class
   * initialization makes that thread-safe.
   */
  public static final class InstanceHolder {
    private static final GetCurrentDateTime_Factory INSTANCE = new GetCurrentDateTime_Factory();

    private InstanceHolder() {}

    public static GetCurrentDateTime_Factory getInstance() {
      return INSTANCE;
    }
  }
}
