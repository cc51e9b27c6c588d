/*
 * Provides SPReminderTransformer objects to Dagger through the Factory interface, using the
 * no-argument constructor. The factory holds no state, so create() always returns the one shared
 * factory.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SPReminderTransformer_Factory implements Factory<SPReminderTransformer> {
  @Override
  public SPReminderTransformer get() {
    // Goes through newInstance(), which yields a separate SPReminderTransformer on each get().
    return newInstance();
  }

  public static SPReminderTransformer_Factory create() {
    return InstanceHolder.instance();
  }

  public static SPReminderTransformer newInstance() {
    return new SPReminderTransformer();
  }

  public static final class InstanceHolder {
    /**
     * Initialized lazily and only once, on the first use of InstanceHolder.
     */
    private static final SPReminderTransformer_Factory INSTANCE = new SPReminderTransformer_Factory();

    private InstanceHolder() {
    }

    public static SPReminderTransformer_Factory instance() {
      return INSTANCE;
    }
  }
}
