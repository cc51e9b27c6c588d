/*
 * An immutable snapshot of twelve values read once from an M_2 builder. c comes from the baseUrl
 * of builder.a. k holds the same array reference as builder.w, so later changes to that array are
 * seen here.
 */
package retrofit2;

import http.AssetPartnerRequestContext;
import http.CookieRequest;
import http.RequestHeaders;

import java.lang.reflect.Method;

public final class N_2 {
  public final Class a;
  public final Method b;
  public final CookieRequest c;
  public final String d;
  public final String e;
  public final RequestHeaders f;
  public final AssetPartnerRequestContext g;
  public final boolean h;
  public final boolean i;
  public final boolean j;
  public final X_2[] k;
  public final boolean l;

  public N_2(M_2 builder) {
    this.a = builder.b;
    this.b = builder.c;
    this.c = builder.a.baseUrl;
    this.d = builder.o;
    this.e = builder.s;
    this.f = builder.t;
    this.g = builder.u;
    this.h = builder.p;
    this.i = builder.q;
    this.j = builder.r;
    this.k = builder.w;
    this.l = builder.x;
  }
}
