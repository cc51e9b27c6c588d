/*
 * Builds SingleSignOnOrganizationLookupViewModel for Dagger from three providers: the organization
 * lookup use case, its result creator and the input validator. The providers are stored when the
 * factory is made and are asked for values only in get(), so each view model request resolves the
 * three dependencies at that moment. newInstance builds the view model from values already at
 * hand, in the constructor's parameter order.
 */
package com.obmevia.sightplanmobile.authentication.ui;

import com.obmevia.sightplanmobile.authentication.domain.LookupOrganizationUseCase;
import com.obmevia.sightplanmobile.authentication.domain.OrganizationLookupUIResultCreator;
import com.obmevia.sightplanmobile.authentication.domain.SingleSignOnLookupInputValidator;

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
public final class SingleSignOnOrganizationLookupViewModel_Factory implements Factory<SingleSignOnOrganizationLookupViewModel> {
  private final Provider<LookupOrganizationUseCase> lookupOrganizationUseCaseProvider;

  private final Provider<OrganizationLookupUIResultCreator> organizationLookupUIResultCreatorProvider;

  private final Provider<SingleSignOnLookupInputValidator> inputValidatorProvider;

  // The three parameter types all differ, so an argument in the wrong position fails to compile.
  public SingleSignOnOrganizationLookupViewModel_Factory(
      Provider<LookupOrganizationUseCase> lookupOrganizationUseCaseProvider,
      Provider<OrganizationLookupUIResultCreator> organizationLookupUIResultCreatorProvider,
      Provider<SingleSignOnLookupInputValidator> inputValidatorProvider) {
    this.lookupOrganizationUseCaseProvider = lookupOrganizationUseCaseProvider;
    this.organizationLookupUIResultCreatorProvider = organizationLookupUIResultCreatorProvider;
    this.inputValidatorProvider = inputValidatorProvider;
  }

  @Override
  public SingleSignOnOrganizationLookupViewModel get() {
    // Each call resolves all three providers again and builds a separate view model. Whether the
    // dependencies themselves are shared depends on the scope of their bindings.
    return newInstance(lookupOrganizationUseCaseProvider.get(), organizationLookupUIResultCreatorProvider.get(), inputValidatorProvider.get());
  }

  // Returns a new factory on every call, since each factory is tied to the providers passed in.
  public static SingleSignOnOrganizationLookupViewModel_Factory create(
      Provider<LookupOrganizationUseCase> lookupOrganizationUseCaseProvider,
      Provider<OrganizationLookupUIResultCreator> organizationLookupUIResultCreatorProvider,
      Provider<SingleSignOnLookupInputValidator> inputValidatorProvider) {
    return new SingleSignOnOrganizationLookupViewModel_Factory(lookupOrganizationUseCaseProvider, organizationLookupUIResultCreatorProvider, inputValidatorProvider);
  }

  public static SingleSignOnOrganizationLookupViewModel newInstance(
      LookupOrganizationUseCase lookupOrganizationUseCase,
      OrganizationLookupUIResultCreator organizationLookupUIResultCreator,
      SingleSignOnLookupInputValidator inputValidator) {
    return new SingleSignOnOrganizationLookupViewModel(lookupOrganizationUseCase, organizationLookupUIResultCreator, inputValidator);
  }
}
