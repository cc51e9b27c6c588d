/*
 * Builds SamlParamsDeserializer for Dagger around a Moshi JsonAdapter for SamlSuccessParams. The
 * adapter is taken from a provider inside get(), so the factory never builds an adapter itself;
 * whatever the provider returns is passed straight to the deserializer.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import com.obmevia.sightplanmobile.authentication.ui.SamlSuccessParams;
import com.squareup.moshi.JsonAdapter;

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
public final class SamlParamsDeserializer_Factory implements Factory<SamlParamsDeserializer> {
  private final Provider<JsonAdapter<SamlSuccessParams>> jsonAdapterProvider;

  public SamlParamsDeserializer_Factory(Provider<JsonAdapter<SamlSuccessParams>> jsonAdapterProvider) {
    this.jsonAdapterProvider = jsonAdapterProvider;
  }

  @Override
  public SamlParamsDeserializer get() {
    // Each call queries the provider again and wraps the result in a new deserializer.
    return newInstance(jsonAdapterProvider.get());
  }

  public static SamlParamsDeserializer_Factory create(
      Provider<JsonAdapter<SamlSuccessParams>> jsonAdapterProvider) {
    return new SamlParamsDeserializer_Factory(jsonAdapterProvider);
  }

  public static SamlParamsDeserializer newInstance(
      JsonAdapter<SamlSuccessParams> jsonAdapter) {
    return new SamlParamsDeserializer(jsonAdapter);
  }
}
