/*
 * Three kinds of file operation. getEntries returns the immutable entries list created once from
 * values().
 */
package app.filetransfer.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FileOperation {
    DOWNLOAD,
    UPLOAD,
    DELETE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FileOperation> getEntries() {
        return $ENTRIES;
    }
}
