/*
 * Dagger-generated factory that supplies a Moshi JsonAdapter for SamlSuccessParams. get takes a
 * Moshi from the provider and delegates to the provider method in
 * AuthenticationNetworkingModule.Companion. The static provide method gives generated code the
 * same path without a factory instance and rejects a null adapter.
 */
package com.obmevia.sightplanmobile.authentication.components;

import com.obmevia.sightplanmobile.authentication.ui.SamlSuccessParams;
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
public final class AuthenticationNetworkingModule_Companion_ProvideSamlParamsJsonAdapterFactory implements Factory<JsonAdapter<SamlSuccessParams>> {
  private final Provider<Moshi> moshiProvider;

  public AuthenticationNetworkingModule_Companion_ProvideSamlParamsJsonAdapterFactory(
      Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  @Override
  public JsonAdapter<SamlSuccessParams> get() {
    // The adapter is not cached, so every get repeats the Moshi lookup and the module call unless
    // the binding is scoped.
    return provideSamlParamsJsonAdapter(moshiProvider.get());
  }

  public static AuthenticationNetworkingModule_Companion_ProvideSamlParamsJsonAdapterFactory create(
      Provider<Moshi> moshiProvider) {
    return new AuthenticationNetworkingModule_Companion_ProvideSamlParamsJsonAdapterFactory(moshiProvider);
  }

  public static JsonAdapter<SamlSuccessParams> provideSamlParamsJsonAdapter(Moshi moshi) {
    JsonAdapter<SamlSuccessParams> adapter = AuthenticationNetworkingModule.Companion.provideSamlParamsJsonAdapter(moshi);
    // A null adapter from the module ends in NullPointerException here instead of reaching the
    // caller.
    Preconditions.checkNotNullFromProvides(adapter);
    return adapter;
  }
}
