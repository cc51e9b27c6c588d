/*
 * Supplies the platform LocationManager to Dagger. It passes the Context from its provider to
 * TaskCreationHintModule.Companion.locationManager and null-checks the returned manager.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import checks.NullChecks;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TaskCreationHintModule_Companion_LocationManagerFactory implements Factory<LocationManager> {
  private final Provider<Context> contextProvider;

  public TaskCreationHintModule_Companion_LocationManagerFactory(Provider<Context> contextProvider)
  {
    this.contextProvider = contextProvider;
  }

  // Each call runs the module method again. Any reuse of one manager comes from a scope on the
  // binding, not from this class.
  @Override
  public LocationManager get() {
    return locationManager(contextProvider.get());
  }

  public static TaskCreationHintModule_Companion_LocationManagerFactory create(
      Provider<Context> contextProvider) {
    return new TaskCreationHintModule_Companion_LocationManagerFactory(contextProvider);
  }

  // NullChecks.checkNotNull stops a null manager from the module method before it is returned.
  public static LocationManager locationManager(Context context) {
    LocationManager manager = TaskCreationHintModule.Companion.locationManager(context);
    NullChecks.checkNotNull(manager);
    return manager;
  }
}
