/*
 * Dagger factory for AuthenticationActivityViewModel. The constructor takes no arguments, so the
 * factory holds no providers. create() hands out one shared factory, while get() builds a new view
 * model on every call.
 */
package com.obmevia.sightplanmobile.authentication.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthenticationActivityViewModel_Factory implements Factory<AuthenticationActivityViewModel> {
  @Override
  public AuthenticationActivityViewModel get() {
    return newInstance();
  }

  public static AuthenticationActivityViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthenticationActivityViewModel newInstance() {
    return new AuthenticationActivityViewModel();
  }

  // The holder delays creating INSTANCE until create() first reads it, through the JVM's lazy
  // class initialization, which runs that creation only once.
  private static final class InstanceHolder {
    private static final AuthenticationActivityViewModel_Factory INSTANCE = new AuthenticationActivityViewModel_Factory();
  }
}
