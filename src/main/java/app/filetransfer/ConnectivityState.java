/*
 * Four connectivity states. The entries list is built once from values() at class load, and
 * getEntries returns that same list each time.
 */
package app.filetransfer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ConnectivityState {
    NORMAL,
    NO_INTERNET,
    NOT_READY,
    CLOSED;

    private static final EnumEntries<app.filetransfer.ConnectivityState> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<app.filetransfer.ConnectivityState> getEntries() {
        return entries;
    }
}
