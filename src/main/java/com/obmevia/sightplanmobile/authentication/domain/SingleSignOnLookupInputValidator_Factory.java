/*
 * Dagger factory for SingleSignOnLookupInputValidator, whose only dependency is a
 * StringValueChecker. create() wraps the checker's Provider, and get() resolves it and builds the
 * validator through newInstance().
 */
package com.obmevia.sightplanmobile.authentication.domain;

import app.display.StringValueChecker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SingleSignOnLookupInputValidator_Factory implements Factory<SingleSignOnLookupInputValidator> {
  private final Provider<StringValueChecker> stringValueCheckerProvider;

  public SingleSignOnLookupInputValidator_Factory(
      Provider<StringValueChecker> stringValueCheckerProvider) {
    this.stringValueCheckerProvider = stringValueCheckerProvider;
  }

  @Override
  public SingleSignOnLookupInputValidator get() {
    // The checker is fetched from the provider on every call, and each call constructs a fresh
    // validator, so no validator is cached here.
    return newInstance(stringValueCheckerProvider.get());
  }

  public static SingleSignOnLookupInputValidator_Factory create(
      Provider<StringValueChecker> stringValueCheckerProvider) {
    return new SingleSignOnLookupInputValidator_Factory(stringValueCheckerProvider);
  }

  public static SingleSignOnLookupInputValidator newInstance(
      StringValueChecker stringValueChecker) {
    return new SingleSignOnLookupInputValidator(stringValueChecker);
  }
}
