/*
 * Supplies DateRelativeTimeFrameHelper objects for Dagger. The helper's constructor takes no
 * arguments, so the factory holds no state, and create always returns one shared factory instance.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DateRelativeTimeFrameHelper_Factory implements Factory<DateRelativeTimeFrameHelper> {
  @Override
  public DateRelativeTimeFrameHelper get() {
    return newInstance();
  }

  public static DateRelativeTimeFrameHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DateRelativeTimeFrameHelper newInstance() {
    return new DateRelativeTimeFrameHelper();
  }

  /**
   * The nested holder is initialized, and INSTANCE built, only on the first create() call. JVM
   * class initialization guarantees a single instance even across threads.
   */
  public static final class InstanceHolder {
    private static final DateRelativeTimeFrameHelper_Factory INSTANCE = new DateRelativeTimeFrameHelper_Factory();

    private InstanceHolder() {}
  }
}
