/*
 * Five tab kinds in declaration order, DETAILS first and ACTIVITY last; getEntries returns that
 * list, built once when the class loads.
 */
package app.subscriber;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TabType {
    DETAILS,
    TASKS,
    FILES,
    TIMETRACKING,
    ACTIVITY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<TabType> getEntries() {
        return $ENTRIES;
    }
}
