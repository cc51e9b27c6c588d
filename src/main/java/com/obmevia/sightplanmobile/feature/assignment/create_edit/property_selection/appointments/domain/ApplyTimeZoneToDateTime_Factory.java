/*
 * Supplies ApplyTimeZoneToDateTime objects through Dagger's Factory interface for a type that
 * needs no dependencies. get builds a new object on every call through newInstance, and create
 * returns one factory shared by every caller, kept in a nested holder class.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApplyTimeZoneToDateTime_Factory implements Factory<ApplyTimeZoneToDateTime> {
  @Override
  public ApplyTimeZoneToDateTime get() {
    // The result is not cached, so two get calls on the same factory return two distinct objects.
    return newInstance();
  }

  public static ApplyTimeZoneToDateTime_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApplyTimeZoneToDateTime newInstance() {
    return new ApplyTimeZoneToDateTime();
  }

  public static final class InstanceHolder {
    /**
     * The JVM initializes this field only when InstanceHolder is first used, which happens on the
     * first create call, so the shared factory is built lazily and exactly once.
     */
    private static final ApplyTimeZoneToDateTime_Factory INSTANCE = new ApplyTimeZoneToDateTime_Factory();

    private InstanceHolder() {
    }
  }
}
