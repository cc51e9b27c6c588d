/*
 * The three assignment list filters. getEntries hands out one cached EnumEntries list, and
 * AssignmentFilterSwitchMap numbers the constants 1 to 3.
 */
package app.melnevel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AssignmentFilter {

    GROUP,
    ALL,
    OPEN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AssignmentFilter> getEntries() {
        return $ENTRIES;
    }
}
