/*
 * Supplies DateTimeComparer objects for Dagger from a no-argument constructor. create returns one
 * shared stateless factory, while get and newInstance build a new comparer on every call.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DateTimeComparer_Factory implements Factory<DateTimeComparer> {
  @Override
  public DateTimeComparer get() {
    return newInstance();
  }

  public static DateTimeComparer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DateTimeComparer newInstance() {
    return new DateTimeComparer();
  }

  /**
   * Holds that shared factory. INSTANCE is created the first time create() touches this class.
   */
  public static final class InstanceHolder {
    private static final DateTimeComparer_Factory INSTANCE = new DateTimeComparer_Factory();

    private InstanceHolder() {}
  }
}
