/*
 * Supplies ParseDateUTCStringToDateTime, which has a no-argument constructor. The factory keeps no
 * fields, and create() returns one shared factory while get() still builds a new parser on each
 * call.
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
public final class ParseDateUTCStringToDateTime_Factory implements Factory<ParseDateUTCStringToDateTime> {
  @Override
  public ParseDateUTCStringToDateTime get() {
    return newInstance();
  }

  public static ParseDateUTCStringToDateTime_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ParseDateUTCStringToDateTime newInstance() {
    return new ParseDateUTCStringToDateTime();
  }

  // Lazy holder: INSTANCE is created on the first use of create(), once, under the JVM's
  // class-initialization locking.
  public static final class InstanceHolder {
    private static final ParseDateUTCStringToDateTime_Factory INSTANCE = new ParseDateUTCStringToDateTime_Factory();

    private InstanceHolder() {}
  }
}
