/*
 * Produces AuthenticationResponseDeserializer instances for Dagger from a provider of a Moshi
 * JsonAdapter typed to AuthenticationResponse. get() resolves the adapter on every call and passes
 * it to newInstance, which calls the constructor.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse;
import com.squareup.moshi.JsonAdapter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthenticationResponseDeserializer_Factory implements Factory<AuthenticationResponseDeserializer> {
  /**
   * The generic type has to match exactly, JsonAdapter of AuthenticationResponse, for the graph to
   * bind it. An adapter for any other type would not satisfy this provider.
   */
  private final Provider<JsonAdapter<AuthenticationResponse>> jsonAdapterProvider;

  public AuthenticationResponseDeserializer_Factory(
      Provider<JsonAdapter<AuthenticationResponse>> jsonAdapterProvider) {
    this.jsonAdapterProvider = jsonAdapterProvider;
  }

  @Override
  public AuthenticationResponseDeserializer get() {
    // A new deserializer is built per call, while the adapter it wraps is whatever instance the
    // provider returns.
    return newInstance(jsonAdapterProvider.get());
  }

  public static AuthenticationResponseDeserializer_Factory create(
      Provider<JsonAdapter<AuthenticationResponse>> jsonAdapterProvider) {
    return new AuthenticationResponseDeserializer_Factory(jsonAdapterProvider);
  }

  public static AuthenticationResponseDeserializer newInstance(
      JsonAdapter<AuthenticationResponse> jsonAdapter) {
    return new AuthenticationResponseDeserializer(jsonAdapter);
  }
}
