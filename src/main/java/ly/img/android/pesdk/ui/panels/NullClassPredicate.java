/*
 * Predicate over Class references that returns true only when the tested reference is null, via
 * Objects.isNull, and holds no state.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.Objects;
import java.util.function.Predicate;

/**
 * Matches null class entries.
 */
@SuppressWarnings("SpellCheckingInspection")
public final class NullClassPredicate implements Predicate<Class<?>> {

  public NullClassPredicate() {
  }

  @Override
  public final boolean test(final Class<?> type) {
    return Objects.isNull(type);
  }
}
