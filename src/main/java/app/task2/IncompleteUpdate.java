/*
 * List update holding two counts, remainingCount and totalCount, compared and hashed as a pair.
 * equals needs both counts to match, and hashCode is remainingCount * 31 + totalCount, so (2, 5)
 * gives 67. (0, 67) also hashes to 67, and equals still tells the two apart. toString lists both
 * counts in field order.
 */
package app.task2;

import app.text.StringUtils;

public final class IncompleteUpdate extends ListUpdate {
    public final int remainingCount;
    public final int totalCount;

    public IncompleteUpdate(int remainingCount, int totalCount) {
        this.remainingCount = remainingCount;
        this.totalCount = totalCount;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IncompleteUpdate)) {
            return false;
        }
        IncompleteUpdate incompleteUpdate = (IncompleteUpdate) other;
        return this.remainingCount == incompleteUpdate.remainingCount && this.totalCount == incompleteUpdate.totalCount;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return (Integer.hashCode(this.remainingCount) * 31) + Integer.hashCode(this.totalCount);
    }

    @Override // java.lang.Object
    public final String toString() {
        return StringUtils.appendIntAndString(new StringBuilder("IncompleteUpdate(remainingCount=").append(this.remainingCount).append(", totalCount="), ")", this.totalCount);
    }
}
