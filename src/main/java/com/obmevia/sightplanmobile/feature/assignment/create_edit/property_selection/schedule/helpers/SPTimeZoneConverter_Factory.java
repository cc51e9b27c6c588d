/*
 * Supplies SPTimeZoneConverter objects to Dagger through Factory, using the no-argument
 * constructor. The factory has no fields, so create() shares one factory object among all callers.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SPTimeZoneConverter_Factory implements Factory<SPTimeZoneConverter> {
  @Override
  public SPTimeZoneConverter get() {
    // Constructs a fresh SPTimeZoneConverter every time; no instance is reused.
    return newInstance();
  }

  public static SPTimeZoneConverter_Factory create() {
    return InstanceHolder.instance();
  }

  public static SPTimeZoneConverter newInstance() {
    return new SPTimeZoneConverter();
  }

  public static final class InstanceHolder {
    /**
     * Built lazily and once, when InstanceHolder is first initialized.
     */
    private static final SPTimeZoneConverter_Factory INSTANCE = new SPTimeZoneConverter_Factory();

    private InstanceHolder() {
    }

    public static SPTimeZoneConverter_Factory instance() {
      return INSTANCE;
    }
  }
}
