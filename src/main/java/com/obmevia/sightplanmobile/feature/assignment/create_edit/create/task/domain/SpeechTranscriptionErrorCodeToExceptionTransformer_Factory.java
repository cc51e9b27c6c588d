/*
 * Supplies SpeechTranscriptionErrorCodeToExceptionTransformer to Dagger. It builds the transformer
 * from the LocaleUtil that its provider field returns on each get() call.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain;

import app.display.LocaleUtil;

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
public final class SpeechTranscriptionErrorCodeToExceptionTransformer_Factory implements Factory<SpeechTranscriptionErrorCodeToExceptionTransformer> {
  // The only dependency. It is resolved lazily, so nothing is requested from the provider until
  // get() runs.
  private final Provider<LocaleUtil> localeRetrieverProvider;

  public SpeechTranscriptionErrorCodeToExceptionTransformer_Factory(
      Provider<LocaleUtil> localeRetrieverProvider) {
    this.localeRetrieverProvider = localeRetrieverProvider;
  }

  @Override
  public SpeechTranscriptionErrorCodeToExceptionTransformer get() {
    // Each call builds a new transformer around whatever LocaleUtil the provider returns at that
    // moment.
    return newInstance(localeRetrieverProvider.get());
  }

  public static SpeechTranscriptionErrorCodeToExceptionTransformer_Factory create(
      Provider<LocaleUtil> localeRetrieverProvider) {
    return new SpeechTranscriptionErrorCodeToExceptionTransformer_Factory(localeRetrieverProvider);
  }

  // Static path for a component that already holds a LocaleUtil and needs no factory object. The
  // value is passed on unchanged.
  public static SpeechTranscriptionErrorCodeToExceptionTransformer newInstance(
      LocaleUtil localeRetriever) {
    return new SpeechTranscriptionErrorCodeToExceptionTransformer(localeRetriever);
  }
}
