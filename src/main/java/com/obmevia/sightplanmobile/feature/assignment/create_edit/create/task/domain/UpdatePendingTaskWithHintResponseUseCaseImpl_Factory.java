/*
 * Builds UpdatePendingTaskWithHintResponseUseCaseImpl for Dagger from a
 * ValidateCategoryCompletionStepInfoUseCase and a GetLocationAssetUseCase. get() fetches both from
 * their providers, validation first, and passes them to newInstance. Because the validation
 * dependency is typed by its interface, the component bindings decide which implementation
 * arrives.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain;

import com.obmevia.sightplanmobile.assets.usecase.GetLocationAssetUseCase;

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
public final class UpdatePendingTaskWithHintResponseUseCaseImpl_Factory implements Factory<UpdatePendingTaskWithHintResponseUseCaseImpl> {
  // Typed by the interface rather than by ValidateCategoryCompletionStepInfoUseCaseImpl, so
  // swapping the bound implementation needs no change here.
  private final Provider<ValidateCategoryCompletionStepInfoUseCase> validateCategoryCompletionStepInfoUseCaseProvider;

  // Comes from the assets package outside this feature. Dagger therefore needs a binding for it
  // somewhere the component graph can reach.
  private final Provider<GetLocationAssetUseCase> getLocationAssetUseCaseProvider;

  public UpdatePendingTaskWithHintResponseUseCaseImpl_Factory(
      Provider<ValidateCategoryCompletionStepInfoUseCase> validateCategoryCompletionStepInfoUseCaseProvider,
      Provider<GetLocationAssetUseCase> getLocationAssetUseCaseProvider) {
    this.validateCategoryCompletionStepInfoUseCaseProvider = validateCategoryCompletionStepInfoUseCaseProvider;
    this.getLocationAssetUseCaseProvider = getLocationAssetUseCaseProvider;
  }

  @Override
  public UpdatePendingTaskWithHintResponseUseCaseImpl get() {
    // Both providers are queried on every call, so a new use case is returned each time unless the
    // component caches the result.
    return newInstance(validateCategoryCompletionStepInfoUseCaseProvider.get(), getLocationAssetUseCaseProvider.get());
  }

  public static UpdatePendingTaskWithHintResponseUseCaseImpl_Factory create(
      Provider<ValidateCategoryCompletionStepInfoUseCase> validateCategoryCompletionStepInfoUseCaseProvider,
      Provider<GetLocationAssetUseCase> getLocationAssetUseCaseProvider) {
    return new UpdatePendingTaskWithHintResponseUseCaseImpl_Factory(validateCategoryCompletionStepInfoUseCaseProvider, getLocationAssetUseCaseProvider);
  }

  // Plain constructor call with no null checks on either argument.
  public static UpdatePendingTaskWithHintResponseUseCaseImpl newInstance(
      ValidateCategoryCompletionStepInfoUseCase validateCategoryCompletionStepInfoUseCase,
      GetLocationAssetUseCase getLocationAssetUseCase) {
    return new UpdatePendingTaskWithHintResponseUseCaseImpl(validateCategoryCompletionStepInfoUseCase, getLocationAssetUseCase);
  }
}
