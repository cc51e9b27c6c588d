/*
 * Supplies TaskCreateHintRequestBuilder to Dagger from an ActiveUserSession and a LocaleUtil.
 * get() resolves both providers, the session first, and passes them to newInstance, which calls
 * the constructor. The factory keeps only the two providers and no built object.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain;

import app.display.LocaleUtil;

import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession;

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
public final class TaskCreateHintRequestBuilder_Factory implements Factory<TaskCreateHintRequestBuilder> {
  // Read on every get() call, so a builder created later receives whatever session the provider
  // returns at that point.
  private final Provider<ActiveUserSession> activeUserSessionProvider;

  private final Provider<LocaleUtil> localeRetrieverProvider;

  public TaskCreateHintRequestBuilder_Factory(Provider<ActiveUserSession> activeUserSessionProvider,
      Provider<LocaleUtil> localeRetrieverProvider) {
    this.activeUserSessionProvider = activeUserSessionProvider;
    this.localeRetrieverProvider = localeRetrieverProvider;
  }

  @Override
  public TaskCreateHintRequestBuilder get() {
    // Argument order must match the constructor: session first, then locale.
    return newInstance(activeUserSessionProvider.get(), localeRetrieverProvider.get());
  }

  public static TaskCreateHintRequestBuilder_Factory create(
      Provider<ActiveUserSession> activeUserSessionProvider,
      Provider<LocaleUtil> localeRetrieverProvider) {
    return new TaskCreateHintRequestBuilder_Factory(activeUserSessionProvider, localeRetrieverProvider);
  }

  // No null checks here; both values go to the constructor unchanged.
  public static TaskCreateHintRequestBuilder newInstance(ActiveUserSession activeUserSession,
      LocaleUtil localeRetriever) {
    return new TaskCreateHintRequestBuilder(activeUserSession, localeRetriever);
  }
}
