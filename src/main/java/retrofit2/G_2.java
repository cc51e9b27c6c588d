/*
 * Converts a non-null argument with d and passes it to builder.d with a null second argument and
 * the encoded flag. Unlike B_2, a null converted value is still passed.
 */
package retrofit2;

public final class G_2 extends X_2 {
  public final Converter d;
  public final boolean e;

  public G_2(Converter converter, boolean encoded) {
    this.d = converter;
    this.e = encoded;
  }

  @Override
  public final void a(L_2 builder, Object value) {
    if (value == null) return;
    String fieldValue = (String) d.convert(value);
    builder.d(fieldValue, null, e);
  }
}
