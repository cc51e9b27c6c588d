/*
 * Three states, OPEN, CLOSED and TRANSFERRED; getEntries returns one shared EnumEntries list,
 * built once from values() when the enum loads.
 */
package app.timetracking3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TransferState2 {

    OPEN, CLOSED, TRANSFERRED;

    private static final EnumEntries<TransferState2> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<TransferState2> getEntries() {
        return $ENTRIES;
    }
}
