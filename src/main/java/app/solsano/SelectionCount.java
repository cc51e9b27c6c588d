/*
 * Three selection sizes, none, one or multiple, with their entries built once from values() and
 * cached for getEntries.
 */
package app.solsano;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SelectionCount {
    NONE, ONE, MULTIPLE;

    @NotNull
    public static EnumEntries<SelectionCount> getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
