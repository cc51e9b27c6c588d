/*
 * Enum of eight review states for a task resource, including states for pending, error and
 * no-resource cases.
 */
package app.assignment.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ResourceReviewState {
    VIEWED,
    REVIEW_REQUIRED_ON_VIEW,
    REVIEW_REQUIRED_ON_CLOSE,
    OPTIONAL_URL_FETCHED,
    OPTIONAL_URL_NOT_FETCHED,
    NO_RESOURCE,
    PENDING,
    ERROR;

    /**
     * Created once from values(), so each getEntries call returns the same list in declaration
     * order, and reordering the constants changes every index.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ResourceReviewState> getEntries() {
        return $ENTRIES;
    }
}
