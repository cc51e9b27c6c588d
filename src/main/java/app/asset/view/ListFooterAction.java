/*
 * Enumerates three footer action constants and exposes them as a Kotlin EnumEntries list built
 * once from values() during class initialization.
 */
package app.asset.view;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ListFooterAction {
    MORE,
    ADD_TASK,
    ADD_ID;

    @NotNull
    private static final EnumEntries $ENTRIES;

    static {
        ListFooterAction[] listFooterActionArray = ListFooterAction.values();
        $ENTRIES = EnumEntriesKt.enumEntries(listFooterActionArray);
    }

    @NotNull
    public static EnumEntries<ListFooterAction> getEntries() {
        return $ENTRIES;
    }
}
