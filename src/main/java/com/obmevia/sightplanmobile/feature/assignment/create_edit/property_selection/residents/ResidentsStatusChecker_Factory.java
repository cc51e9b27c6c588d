/*
 * Dagger factory for the dependency-free ResidentsStatusChecker: get() and newInstance() create a
 * fresh checker on every call.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ResidentsStatusChecker_Factory implements Factory<ResidentsStatusChecker> {
  @Override
  public ResidentsStatusChecker get() {
    return newInstance();
  }

  /**
   * Always returns the same factory object, since the factory keeps no state that could differ
   * between callers.
   */
  public static ResidentsStatusChecker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ResidentsStatusChecker newInstance() {
    return new ResidentsStatusChecker();
  }

  public static final class InstanceHolder {
    private static final ResidentsStatusChecker_Factory INSTANCE = new ResidentsStatusChecker_Factory();

    private InstanceHolder() {}
  }
}
