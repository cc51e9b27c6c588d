/*
 * Four item categories. getEntries returns the constants in declaration order, as a list built
 * once from values().
 */
package app.buildinfo;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ItemCategory {
  TASKS, PACKAGES, PEOPLE, ASSETS;

  public static @NotNull EnumEntries<ItemCategory> getEntries() {
    return $ENTRIES;
  }

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
