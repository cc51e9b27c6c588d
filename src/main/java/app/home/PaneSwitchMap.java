package app.home;

import app.nav.PaneMode;

public abstract class PaneSwitchMap {

  /**
   * Indexed by PaneMode ordinal. A 0 means no case, and 1 to 3 are the cases.
   */
  public static final int[] $SwitchMap$pane$PaneMode;

  static {
    // Maps each pane mode's ordinal to its switch case; missing constants are skipped
    int[] ordinals = new int[PaneMode.values().length];
    // NoSuchFieldError arises when a constant is absent at runtime.
    try {
      ordinals[PaneMode.DualPane.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {}
    try {
      ordinals[PaneMode.SinglePane.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {}
    try {
      ordinals[PaneMode.TriPane.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {}
    $SwitchMap$pane$PaneMode = ordinals;
  }
}
