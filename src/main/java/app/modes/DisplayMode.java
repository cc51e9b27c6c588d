/*
 * Two display modes, with their Kotlin EnumEntries list built once from values() and returned by
 * getEntries.
 */
package app.modes;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DisplayMode {
    DEFAULT,
    EXTENDED;

    @NotNull
    private static final EnumEntries<DisplayMode> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DisplayMode> getEntries() {
        return entries;
    }
}
