/*
 * Four item kinds, also exposed as a Kotlin enum entries list.
 */
package app.assets.list;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ItemKind {
    PARENT,
    SINGLE,
    TYPE,
    EMPTY;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    @NotNull
    private static final EnumEntries<ItemKind> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ItemKind> getEntries() {
        return entries;
    }
}
