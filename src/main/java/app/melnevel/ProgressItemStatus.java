/*
 * Seven states a progress row can be in. ProgressItemRow starts each row at PENDING and reports
 * the state through getType, and getEntries returns one cached EnumEntries list.
 */
package app.melnevel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ProgressItemStatus {
    OFFLINE,
    PENDING,
    SAVING,
    RESOURCE_REQ,
    TIME_TRACKING,
    COMPLETION,
    SUBCAT_REQ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ProgressItemStatus> getEntries() {
        return $ENTRIES;
    }

}
