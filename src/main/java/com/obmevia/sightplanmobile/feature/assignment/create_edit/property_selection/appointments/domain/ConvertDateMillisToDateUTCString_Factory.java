/*
 * Supplies ConvertDateMillisToDateUTCString objects, which need no dependencies. The stateless
 * factory is therefore a lazily created single instance reached through create.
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
    "rawtypes"
})
public final class ConvertDateMillisToDateUTCString_Factory implements Factory<ConvertDateMillisToDateUTCString> {
  @Override
  public ConvertDateMillisToDateUTCString get() {
    // Delegates to newInstance, so get and direct static construction produce identical but
    // independent objects.
    return newInstance();
  }

  public static ConvertDateMillisToDateUTCString_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConvertDateMillisToDateUTCString newInstance() {
    return new ConvertDateMillisToDateUTCString();
  }

  // This holder is loaded only when create first reads INSTANCE.
  public static final class InstanceHolder {
    private static final ConvertDateMillisToDateUTCString_Factory INSTANCE = new ConvertDateMillisToDateUTCString_Factory();

    private InstanceHolder() {}
  }
}
