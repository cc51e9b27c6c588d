/*
 * Supplies GetSyncDocumentForId, whose constructor takes no arguments. The factory therefore holds
 * no state, and create() returns one shared factory while get() still builds a new object each
 * time.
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
public final class GetSyncDocumentForId_Factory implements Factory<GetSyncDocumentForId> {
  @Override
  public GetSyncDocumentForId get() {
    return newInstance();
  }

  public static GetSyncDocumentForId_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetSyncDocumentForId newInstance() {
    return new GetSyncDocumentForId();
  }

  // Holder class that defers creating INSTANCE until create() first reads it. The JVM's class
  // initialization makes that creation happen only once, even across threads.
  public static final class InstanceHolder {
    private static final GetSyncDocumentForId_Factory INSTANCE = new GetSyncDocumentForId_Factory();

    private InstanceHolder() {}
  }
}
