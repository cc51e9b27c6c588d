/*
 * Supplies ValidateCategoryCompletionStepInfoUseCaseImpl, whose constructor takes no arguments,
 * through one shared factory object.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ValidateCategoryCompletionStepInfoUseCaseImpl_Factory implements Factory<ValidateCategoryCompletionStepInfoUseCaseImpl> {
  @Override
  public ValidateCategoryCompletionStepInfoUseCaseImpl get() {
    return newInstance();
  }

  // Returns the same factory held in InstanceHolder on every call.
  public static ValidateCategoryCompletionStepInfoUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ValidateCategoryCompletionStepInfoUseCaseImpl newInstance() {
    // Makes a new use case on every call, even though the factory is shared.
    return new ValidateCategoryCompletionStepInfoUseCaseImpl();
  }

  // Nested class, so INSTANCE is created on the first use of create() rather than when this
  // factory class loads.
  private static final class InstanceHolder {
    private static final ValidateCategoryCompletionStepInfoUseCaseImpl_Factory INSTANCE = new ValidateCategoryCompletionStepInfoUseCaseImpl_Factory();
  }
}
