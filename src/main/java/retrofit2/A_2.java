/*
 * Applies a body parameter: the argument is converted through f to a RequestBody and stored in
 * builder.k. A null argument throws what p returns, and an IOException from conversion is wrapped
 * through q; both calls receive the method and the parameter index.
 */
package retrofit2;

import http.RequestBody;

import java.io.IOException;
import java.lang.reflect.Method;

public final class A_2 extends X_2 {
  public final Method d;
  public final int e;
  public final Converter f;

  public A_2(Method method, int parameterIndex, Converter converter) {
    this.d = method;
    this.e = parameterIndex;
    this.f = converter;
  }

  @Override
  public final void a(L_2 builder, Object value) {
    if (value == null) {
      throw p(d, e, "Body parameter value must not be null.");
    }
    RequestBody body;
    try {
      body = (RequestBody) f.convert(value);
    } catch (IOException exception) {
      throw q(d, exception, e, "Unable to convert " + value + " to RequestBody");
    }
    builder.k = body;
  }
}
