/*
 * Four constants, ADD_AND_LINK first and NONE last. The entries list is built once from values()
 * and keeps that declaration order.
 */
package app.assets.list;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ConditionDescendingSortGroups {
    ADD_AND_LINK,
    ADD,
    LINK,
    NONE;

    @NotNull
    private static final EnumEntries<ConditionDescendingSortGroups> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ConditionDescendingSortGroups> getEntries() {
        return entries;
    }
}
