/*
 * Two constants, STOP and RESUME; getEntries returns their list, built once from values() when the
 * class loads.
 */
package app.scan;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ResumeStopAction {
    STOP,
    RESUME;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ResumeStopAction> getEntries() {
        return $ENTRIES;
    }
}
