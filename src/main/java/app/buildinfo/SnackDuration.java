/*
 * Three display lengths, each tied to a Material Snackbar duration constant that getDuration
 * returns. getEntries lists the constants in declaration order.
 */
package app.buildinfo;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SnackDuration {
  SHORT(BaseTransientBottomBar.LENGTH_SHORT),
  LONG(BaseTransientBottomBar.LENGTH_LONG),
  INDEFINITE(BaseTransientBottomBar.LENGTH_INDEFINITE);

  public final int getDuration() {
    return duration;
  }

  public static @NotNull EnumEntries<app.buildinfo.SnackDuration> getEntries() {
    return $ENTRIES;
  }

  /**
   * This is the value handed to Snackbar as its duration. For INDEFINITE, the bar stays until it
   * is dismissed or replaced.
   */
  private final int duration;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  SnackDuration(int duration) {
    this.duration = duration;
  }
}
