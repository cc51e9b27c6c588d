/*
 * Provides SPTimeProvider objects to Dagger through Factory, building each one with the
 * no-argument constructor. All create() callers share a single stateless factory.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SPTimeProvider_Factory implements Factory<SPTimeProvider> {
  @Override
  public SPTimeProvider get() {
    // No caching: each get() returns a newly constructed SPTimeProvider.
    return newInstance();
  }

  public static SPTimeProvider_Factory create() {
    return InstanceHolder.instance();
  }

  public static SPTimeProvider newInstance() {
    return new SPTimeProvider();
  }

  public static final class InstanceHolder {
    /**
     * The JVM creates this once, when InstanceHolder is first initialized.
     */
    private static final SPTimeProvider_Factory INSTANCE = new SPTimeProvider_Factory();

    private InstanceHolder() {
    }

    public static SPTimeProvider_Factory instance() {
      return INSTANCE;
    }
  }
}
