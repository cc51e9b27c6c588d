/*
 * Handles three kinds of named string parameter, chosen by the int kind. Each converts the
 * argument with f to a String and passes the name, the value and the encoded flag to builder.a,
 * builder.b or builder.d. A null argument, or a null converted value, adds nothing.
 */
package retrofit2;

import java.util.Objects;

public final class B_2 extends X_2 {
  public final int d;
  public final String e;
  public final Converter f;
  public final boolean g;

  /**
   * All three branches do the same thing, so kind only matters later in a. A null name fails here
   * with "name == null".
   */
  public B_2(String name, Converter converter, boolean encoded, int kind) {
    this.d = kind;
    switch (kind) {
      case 1:
        this.e = Objects.requireNonNull(name, "name == null");
        this.f = converter;
        this.g = encoded;
        break;
      case 2:
        this.e = Objects.requireNonNull(name, "name == null");
        this.f = converter;
        this.g = encoded;
        break;
      default:
        this.e = Objects.requireNonNull(name, "name == null");
        this.f = converter;
        this.g = encoded;
        break;
    }
  }

  @Override
  public final void a(L_2 builder, Object value) {
    // Kind 0 calls builder.a and kind 1 calls builder.b. Any other value, such as 2, falls to
    // builder.d. A converter that returns something other than a String causes a
    // ClassCastException.
    switch (this.d) {
      case 0: {
        if (value == null) {
          return;
        }
        String stringValue = (String) f.convert(value);
        if (stringValue == null) {
          return;
        }
        builder.a(e, stringValue, g);
        break;
      }
      case 1: {
        if (value == null) {
          return;
        }
        String stringValue = (String) f.convert(value);
        if (stringValue == null) {
          return;
        }
        builder.b(e, stringValue, g);
        break;
      }
      default: {
        if (value == null) {
          return;
        }
        String stringValue = (String) f.convert(value);
        if (stringValue == null) {
          return;
        }
        builder.d(e, stringValue, g);
        break;
      }
    }
  }
}
