/*
 * A subclass of b whose behaviour depends on the variant h; the constructor always passes 6 to b.
 * For variant 0, b invokes a default interface method through X_2.l only on API 26 or higher and
 * throws on older releases, while every other variant calls X_2.l directly. For variant 1, a names
 * a parameter by its reflected name when the class file carries one, and otherwise uses b's label.
 * c returns Method.isDefault for every variant.
 */
package retrofit2;

import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

public final class K_2 extends b {
  public final int h;

  public K_2(int variant) {
    super(6);
    this.h = variant;
  }

  @Override
  public final Object b(
      Method method, Class calledClass, Object whichObject, Object[] objects)
      throws Throwable {
    switch (this.h) {
      case 0:
        if (Build.VERSION.SDK_INT >= 26) {
          return X_2.l(method, calledClass, whichObject, objects);
        }
        throw new UnsupportedOperationException(
            "Calling default methods on API 24 and 25 is not supported");
      default:
        return X_2.l(method, calledClass, whichObject, objects);
    }
  }

  @Override
  public String a(Method method, int pos) {
    switch (h) {
      case 1:
        // java.lang.reflect.Parameter exists on Android from API 26. isNamePresent is true only
        // when the class was compiled with parameter names kept, for example giving "parameter
        // 'id'".
        Parameter parameter = method.getParameters()[pos];
        String name =
            parameter.isNamePresent() ? "parameter '" + parameter.getName() + "'" : super.a(method, pos);
        return name;
      default:
        return super.a(method, pos);
    }
  }

  @Override
  public final boolean c(Method method) {
    switch (this.h) {
      case 0:
        return method.isDefault();
      default:
        return method.isDefault();
    }
  }
}
