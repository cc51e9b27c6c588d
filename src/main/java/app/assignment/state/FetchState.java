/*
 * Enum of six fetch phases, from NOT_FETCHED through several FETCHING variants to FETCHED.
 */
package app.assignment.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FetchState {
    FETCHED,
    FETCHING,
    FETCHING_BOTTOM_BUTTON,
    FETCHING_RESOURCE_ROW,
    FETCHING_RESOURCE_ENHANCEMENT,
    NOT_FETCHED;

    /**
     * Built once from values(), so getEntries gives every caller the same list in declaration
     * order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FetchState> getEntries() {
        return $ENTRIES;
    }
}
