/*
 * Orders task rows and section names for the paged list, with one class serving three orderings
 * chosen by kind. Kinds 0 and 1 compare Couchbase Lite Result rows through the dictionary stored
 * under DatabaseManager.documentKey(). Kind 0 compares place names first, then, like kind 1, puts
 * open rows before completed ones and orders open rows by emergency, combined priority, due date
 * and creation date, and completed rows by completion time. Both end with a reversed id
 * comparison. Any other kind compares section name strings and puts the default place and empty
 * names last.
 */
package app.paging;

import com.couchbase.lite.Dictionary;
import com.couchbase.lite.Result;
import com.obmevia.sightplanlib.model.location.SPPlaceNames;
import com.obmevia.sightplanlib.model.task.Status;

import app.database2.DatabaseManager;
import app.database2.DateUtils;

import java.util.Comparator;

// kind 0 orders rows by place, kind 1 by schedule, kind 2 orders section names
public final class RowComparator implements Comparator {
    public final int kind;
    public final SortSettings provider;

    public RowComparator(SortSettings provider, int kind)  {
        this.kind = kind;
        this.provider = provider;
    }

    /**
     * A missing or empty completedAt counts as not completed.
     */
    private static boolean hasCompletedAt(Dictionary document) {
        String completedAt = document.getString("completedAt");
        return completedAt != null && completedAt.length() != 0;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            // Kind 0 never calls applySortDirection, so its row order is the same for ascending
            // and descending place modes; direction only reaches section order through the string
            // kind.
            case 0: {
                Result row = (Result) first;
                Result otherRow = (Result) second;
                SortSettings provider = this.provider;
                Dictionary document = row.getDictionary(DatabaseManager.documentKey());
                Dictionary otherDocument = otherRow.getDictionary(DatabaseManager.documentKey());
                String place = document.getString("place");
                String otherPlace = otherDocument.getString("place");
                SPPlaceNames placeNames = provider.placeNames;
                // Compares long-form sort names without regard to case, and falls back to short
                // names only when those are equal.
                int result = placeNames.longFormSortName(place).compareToIgnoreCase(placeNames.longFormSortName(otherPlace));
                if (result == 0) {
                    result = placeNames.shortNameForPlace(place).compareToIgnoreCase(placeNames.shortNameForPlace(otherPlace));
                    if (result == 0) {
                        // Open rows come before completed rows. When both share a status, the
                        // first row's completedAt picks the branch below. A non-empty
                        // value selects COMPLETED, otherwise OPEN.
                        if (hasCompletedAt(document) != hasCompletedAt(otherDocument)) {
                            // Open rows always come first here, whatever the direction.
                            return hasCompletedAt(document) ? 1 : -1;
                        }
                        if (com.facebook.imageutils.UiHelpers.areEqual((hasCompletedAt(document) ? Status.COMPLETED
                                : Status.OPEN).getDisplayName(), "open")) {
                            // Open tasks: emergencies first, then priority, due date and creation date
                            int emergency = document.getBoolean("isEmergency") ? -1 : 1;
                            int otherEmergency = otherDocument.getBoolean("isEmergency") ? -1 : 1;
                            // An emergency maps to -1 and any other row to 1, so emergencies sort
                            // first.
                            if (emergency != otherEmergency) {
                                return Integer.compare(emergency, otherEmergency);
                            }
                            // The negated sum of priority and offset puts higher priority first;
                            // for example, 5 + 1 gives -6 and 3 + 0 gives -3, so the row totalling
                            // 6 wins.
                            double priority = (document.getDouble("priority") + document.getDouble("priorityOffset")) * -1.0;
                            double otherPriority = (otherDocument.getDouble("priority") + otherDocument.getDouble("priorityOffset")) * -1.0;
                            if (priority != otherPriority) {
                                return Double.compare(priority, otherPriority);
                            }
                            long dueDate = DateUtils.parseTimestampOrDefault(document.getString("dueDate"));
                            long otherDueDate = DateUtils.parseTimestampOrDefault(otherDocument.getString("dueDate"));
                            // Earlier due dates sort first, and creation time is compared only
                            // when due dates tie.
                            if (dueDate != otherDueDate) {
                                return Long.compare(dueDate, otherDueDate);
                            }
                            long createdAt = DateUtils.parseTimestamp(document.getString("createdAt"));
                            long otherCreatedAt = DateUtils.parseTimestamp(otherDocument.getString("createdAt"));
                            if (createdAt != otherCreatedAt) {
                                return Long.compare(createdAt, otherCreatedAt);
                            }
                        } else {
                            long completed = DateUtils.parseTimestamp(document.getString("completedAt"));
                            long otherCompleted = DateUtils.parseTimestamp(otherDocument.getString("completedAt"));
                            // Earlier completion times sort first.
                            if (completed != otherCompleted) {
                                return Long.compare(completed, otherCompleted);
                            }
                        }
                        // Negating compareIds reverses id order, so rows only compare as 0 when
                        // compareIds does, which is when a TreeSet drops one of them.
                        result = -com.facebook.imageutils.UiHelpers.compareIds(row.getString("id"), otherRow.getString("id"));
                    }
                }
                return result;
            }
            case 1: {
                Result row = (Result) first;
                Result otherRow = (Result) second;
                SortSettings provider = this.provider;
                Dictionary document = row.getDictionary(DatabaseManager.documentKey());
                Dictionary otherDocument = otherRow.getDictionary(DatabaseManager.documentKey());
                // The open-before-completed split is not passed through applySortDirection, so
                // completed rows stay last even in descending modes.
                if (hasCompletedAt(document) != hasCompletedAt(otherDocument)) {
                    return hasCompletedAt(document) ? 1 : -1;
                }
                if (com.facebook.imageutils.UiHelpers.areEqual((hasCompletedAt(document) ? Status.COMPLETED : Status.OPEN)
                        .getDisplayName(), "open")) {
                    int emergency = document.getBoolean("isEmergency") ? -1 : 1;
                    int otherEmergency = otherDocument.getBoolean("isEmergency") ? -1 : 1;
                    if (emergency != otherEmergency) {
                        // Each field comparison is passed through applySortDirection; for example,
                        // an emergency row yields -1 ascending but 1 in SCHEDULE_DESCENDING.
                        return provider.applySortDirection(Integer.compare(emergency, otherEmergency));
                    }
                    double priority = (document.getDouble("priority") + document.getDouble("priorityOffset")) * -1.0;
                    double otherPriority = (otherDocument.getDouble("priority") + otherDocument.getDouble("priorityOffset")) * -1.0;
                    if (priority != otherPriority) {
                        return provider.applySortDirection(Double.compare(priority, otherPriority));
                    }
                    long dueDate = DateUtils.parseTimestampOrDefault(document.getString("dueDate"));
                    long otherDueDate = DateUtils.parseTimestampOrDefault(otherDocument.getString("dueDate"));
                    if (dueDate != otherDueDate) {
                        return provider.applySortDirection(Long.compare(dueDate, otherDueDate));
                    }
                    long createdAt = DateUtils.parseTimestamp(document.getString("createdAt"));
                    long otherCreatedAt = DateUtils.parseTimestamp(otherDocument.getString("createdAt"));
                    if (createdAt != otherCreatedAt) {
                        return provider.applySortDirection(Long.compare(createdAt, otherCreatedAt));
                    }
                } else {
                    long completed = DateUtils.parseTimestamp(document.getString("completedAt"));
                    long otherCompleted = DateUtils.parseTimestamp(otherDocument.getString("completedAt"));
                    if (completed != otherCompleted) {
                        return provider.applySortDirection(Long.compare(completed, otherCompleted));
                    }
                }
                // The id tie-break is not direction-adjusted.
                return -com.facebook.imageutils.UiHelpers.compareIds(row.getString("id"), otherRow.getString("id"));
            }
            default: {
                // The default place and empty names sort after all other sections
                String place = (String) first;
                // Both names must be non-null, since equals and isEmpty are called on them.
                String otherPlace = (String) second;
                SortSettings provider = this.provider;
                String defaultPlace = provider.defaultPlace;
                int result = 0;
                if (!place.equals(defaultPlace) && !place.isEmpty()) {
                    if (!otherPlace.equals(defaultPlace) && !otherPlace.isEmpty()) {
                        int compareToIgnoreCase = place.compareToIgnoreCase(otherPlace);
                        if (compareToIgnoreCase != 0) {
                            // For example, with default place "Site", the names "b", "A", "Site"
                            // and "" sort as A, b, Site, "" ascending and as b, A, Site, ""
                            // descending.
                            result = provider.applySortDirection(compareToIgnoreCase);
                        }
                    } else {
                        result = -1;
                    }
                } else if (!otherPlace.equals(defaultPlace) && !otherPlace.isEmpty()) {
                    result = 1;
                } else if (!place.equals(otherPlace)) {
                    // The default place comes before an empty name, so both stay separate sections.
                    result = place.isEmpty() ? 1 : -1;
                }
                return result;
            }
        }
    }
}
