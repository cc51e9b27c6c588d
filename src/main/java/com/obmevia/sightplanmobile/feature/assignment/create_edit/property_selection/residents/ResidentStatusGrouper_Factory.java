/*
 * Dagger factory for the dependency-free ResidentStatusGrouper: get() and newInstance() construct
 * a new grouper per call, while create() returns one shared factory.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ResidentStatusGrouper_Factory implements Factory<ResidentStatusGrouper> {
  @Override
  public ResidentStatusGrouper get() {
    return newInstance();
  }

  public static ResidentStatusGrouper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ResidentStatusGrouper newInstance() {
    return new ResidentStatusGrouper();
  }

  public static final class InstanceHolder {
    /**
     * Holder-class idiom: the JVM initialises this field once, thread-safely, the first time
     * InstanceHolder is accessed.
     */
    private static final ResidentStatusGrouper_Factory INSTANCE = new ResidentStatusGrouper_Factory();

    private InstanceHolder() {}
  }
}
