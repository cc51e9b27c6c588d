/*
 * Hands out RescheduleChangeLogCreator objects through Dagger's Factory interface by calling the
 * no-argument constructor. Because the factory holds nothing, create() returns one shared factory
 * object.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RescheduleChangeLogCreator_Factory implements Factory<RescheduleChangeLogCreator> {
  @Override
  public RescheduleChangeLogCreator get() {
    // Each get() goes through newInstance(), so two calls give two separate
    // RescheduleChangeLogCreator objects.
    return newInstance();
  }

  public static RescheduleChangeLogCreator_Factory create() {
    return InstanceHolder.instance();
  }

  public static RescheduleChangeLogCreator newInstance() {
    return new RescheduleChangeLogCreator();
  }

  public static final class InstanceHolder {
    /**
     * Created once and lazily, when the JVM first initializes InstanceHolder.
     */
    private static final RescheduleChangeLogCreator_Factory INSTANCE = new RescheduleChangeLogCreator_Factory();

    private InstanceHolder() {
    }

    public static RescheduleChangeLogCreator_Factory instance() {
      return INSTANCE;
    }
  }
}
