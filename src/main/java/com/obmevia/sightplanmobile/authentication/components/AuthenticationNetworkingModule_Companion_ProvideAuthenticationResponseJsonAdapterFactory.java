/*
 * Dagger-generated factory that supplies a Moshi JsonAdapter for AuthenticationResponse. get takes
 * a Moshi from the provider and delegates to the provider method in
 * AuthenticationNetworkingModule.Companion. The static provide method lets generated code reach
 * the same path without a factory instance, and it rejects a null result before returning.
 */
package com.obmevia.sightplanmobile.authentication.components;

import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import dagger.internal.Preconditions;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthenticationNetworkingModule_Companion_ProvideAuthenticationResponseJsonAdapterFactory implements Factory<JsonAdapter<AuthenticationResponse>> {
  private final Provider<Moshi> moshiProvider;

  public AuthenticationNetworkingModule_Companion_ProvideAuthenticationResponseJsonAdapterFactory(
      Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  @Override
  public JsonAdapter<AuthenticationResponse> get() {
    // Nothing is cached here, so every get fetches Moshi and calls the module again unless the
    // binding is scoped elsewhere.
    return provideAuthenticationResponseJsonAdapter(moshiProvider.get());
  }

  public static AuthenticationNetworkingModule_Companion_ProvideAuthenticationResponseJsonAdapterFactory create(
      Provider<Moshi> moshiProvider) {
    return new AuthenticationNetworkingModule_Companion_ProvideAuthenticationResponseJsonAdapterFactory(moshiProvider);
  }

  public static JsonAdapter<AuthenticationResponse> provideAuthenticationResponseJsonAdapter(
      Moshi moshi) {
    JsonAdapter<AuthenticationResponse> adapter = AuthenticationNetworkingModule.Companion.provideAuthenticationResponseJsonAdapter(moshi);
    // Throws NullPointerException if the module returns null, because the binding is not declared
    // nullable.
    Preconditions.checkNotNullFromProvides(adapter);
    return adapter;
  }
}
