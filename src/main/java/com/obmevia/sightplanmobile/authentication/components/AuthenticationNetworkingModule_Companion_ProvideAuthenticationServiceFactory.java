/*
 * Dagger-generated factory that supplies the AuthenticationService. get takes a Retrofit from the
 * provider and delegates to the provider method in AuthenticationNetworkingModule.Companion. The
 * static provide method lets generated code build the service without a factory instance, and it
 * rejects a null result before returning.
 */
package com.obmevia.sightplanmobile.authentication.components;

import com.obmevia.sightplanmobile.authentication.data.AuthenticationService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthenticationNetworkingModule_Companion_ProvideAuthenticationServiceFactory implements Factory<AuthenticationService> {
  private final Provider<Retrofit> retrofitProvider;

  public AuthenticationNetworkingModule_Companion_ProvideAuthenticationServiceFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthenticationService get() {
    // No instance is stored here, so each get asks the module for a service unless the binding is
    // scoped elsewhere.
    return provideAuthenticationService(retrofitProvider.get());
  }

  public static AuthenticationNetworkingModule_Companion_ProvideAuthenticationServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AuthenticationNetworkingModule_Companion_ProvideAuthenticationServiceFactory(retrofitProvider);
  }

  public static AuthenticationService provideAuthenticationService(Retrofit retrofit) {
    AuthenticationService service = AuthenticationNetworkingModule.Companion.provideAuthenticationService(retrofit);
    // Throws NullPointerException if the module method returns null, since the binding is not
    // declared nullable.
    Preconditions.checkNotNullFromProvides(service);
    return service;
  }
}
