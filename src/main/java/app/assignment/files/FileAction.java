/*
 * Enumerates the two choices offered for a file, delete or cancel, and exposes them through a
 * cached Kotlin entries list.
 */
package app.assignment.files;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FileAction {
    DELETE,
    CANCEL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FileAction> getEntries() {
        return $ENTRIES;
    }
}
