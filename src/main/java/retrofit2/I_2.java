/*
 * Passes the argument, even a null one, to builder.e.tag, keyed by class d.
 */
package retrofit2;

public final class I_2 extends X_2 {
  public final Class d;

  public I_2(Class elementClass) {
    this.d = elementClass;
  }

  @Override
  public final void a(L_2 builder, Object value) {
    builder.e.tag(d, value);
  }
}
