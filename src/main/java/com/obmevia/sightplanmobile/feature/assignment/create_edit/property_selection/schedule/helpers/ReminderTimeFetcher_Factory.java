/*
 * Supplies ReminderTimeFetcher objects for Dagger through the Factory interface. The factory holds
 * no state, so every caller of create() gets the same shared factory object.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReminderTimeFetcher_Factory implements Factory<ReminderTimeFetcher> {
  @Override
  public ReminderTimeFetcher get() {
    // Builds a fresh ReminderTimeFetcher on each call; nothing is cached here.
    return newInstance();
  }

  public static ReminderTimeFetcher_Factory create() {
    return InstanceHolder.instance();
  }

  public static ReminderTimeFetcher newInstance() {
    return new ReminderTimeFetcher();
  }

  /**
   * The JVM creates INSTANCE lazily and exactly once, when this holder class is first initialized.
   */
  public static final class InstanceHolder {
    private static final ReminderTimeFetcher_Factory INSTANCE = new ReminderTimeFetcher_Factory();

    private InstanceHolder() {
    }

    public static ReminderTimeFetcher_Factory instance() {
      return INSTANCE;
    }
  }
}
