/*
 * Supplies HttpExceptionToResponseBodyJsonTransformer objects to Dagger with no dependencies.
 * create hands out one shared factory, while get and newInstance each construct a new transformer,
 * so callers never share a transformer through this class.
 */
package com.obmevia.sightplanmobile.authentication.domain;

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
public final class HttpExceptionToResponseBodyJsonTransformer_Factory implements Factory<HttpExceptionToResponseBodyJsonTransformer> {
  @Override
  public HttpExceptionToResponseBodyJsonTransformer get() {
    return newInstance();
  }

  public static HttpExceptionToResponseBodyJsonTransformer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HttpExceptionToResponseBodyJsonTransformer newInstance() {
    return new HttpExceptionToResponseBodyJsonTransformer();
  }

  // The JVM initializes this nested class only when create first reads INSTANCE, so the factory is
  // built lazily, exactly once, and without locking.
  private static final class InstanceHolder {
    private static final HttpExceptionToResponseBodyJsonTransformer_Factory INSTANCE = new HttpExceptionToResponseBodyJsonTransformer_Factory();
  }
}
