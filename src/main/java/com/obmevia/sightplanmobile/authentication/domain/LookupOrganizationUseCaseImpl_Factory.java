/*
 * Builds LookupOrganizationUseCaseImpl for Dagger from an AuthenticationService provider. The
 * provider is stored at construction and queried only inside get(), so the service is resolved on
 * each request rather than when the factory is made.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import com.obmevia.sightplanmobile.authentication.data.AuthenticationService;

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
public final class LookupOrganizationUseCaseImpl_Factory implements Factory<LookupOrganizationUseCaseImpl> {
  private final Provider<AuthenticationService> serviceProvider;

  public LookupOrganizationUseCaseImpl_Factory(Provider<AuthenticationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public LookupOrganizationUseCaseImpl get() {
    // Each call asks the provider again and constructs a new use case. Whether the service
    // instance is shared depends on how that provider is scoped.
    return newInstance(serviceProvider.get());
  }

  public static LookupOrganizationUseCaseImpl_Factory create(
      Provider<AuthenticationService> serviceProvider) {
    return new LookupOrganizationUseCaseImpl_Factory(serviceProvider);
  }

  public static LookupOrganizationUseCaseImpl newInstance(AuthenticationService service) {
    return new LookupOrganizationUseCaseImpl(service);
  }
}
