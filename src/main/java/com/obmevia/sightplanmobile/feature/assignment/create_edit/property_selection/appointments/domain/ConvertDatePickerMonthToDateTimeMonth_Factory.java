/*
 * Supplies ConvertDatePickerMonthToDateTimeMonth objects, which take no dependencies, through a
 * stateless factory shared via InstanceHolder.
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
public final class ConvertDatePickerMonthToDateTimeMonth_Factory implements Factory<ConvertDatePickerMonthToDateTimeMonth> {
  @Override
  public ConvertDatePickerMonthToDateTimeMonth get() {
    // There are no providers to resolve, so get is equivalent to calling newInstance directly.
    return newInstance();
  }

  public static ConvertDatePickerMonthToDateTimeMonth_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConvertDatePickerMonthToDateTimeMonth newInstance() {
    return new ConvertDatePickerMonthToDateTimeMonth();
  }

  // INSTANCE is created once, during the class initialization that create triggers. The private
  // constructor stops the holder from being instantiated.
  public static final class InstanceHolder {
    private static final ConvertDatePickerMonthToDateTimeMonth_Factory INSTANCE = new ConvertDatePickerMonthToDateTimeMonth_Factory();

    private InstanceHolder() {}
  }
}
