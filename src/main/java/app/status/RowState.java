/*
 * Holds the display state of one list row, compared by value. equals and hashCode use the same
 * fields: rowId, label, sortKey, sortGroup, pinned and the three resource ids. clickListener and
 * selected are left out of both, so rows that differ only in those are equal and hash alike.
 */
package app.status;

import app.datepicker.TaggedClickListener;

public final class RowState {
    public long rowId;
    public String label = "";
    public int sortKey = 0;
    public int sortGroup = 0;
    public TaggedClickListener clickListener;
    public boolean pinned = false;
    public boolean selected = false;
    /**
     * The three resource ids start at -1 until set.
     */
    public int iconRes = -1;
    public int textRes = -1;
    public int badgeRes = -1;

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        if (obj != null && RowState.class == obj.getClass()) {
            RowState row = (RowState) obj;
            if (this.rowId != row.rowId) {
                return false;
            }
            if (this.sortKey != row.sortKey || this.sortGroup != row.sortGroup || this.pinned != row.pinned || this.textRes != row.textRes || this.badgeRes != row.badgeRes || this.iconRes != row.iconRes) {
                return false;
            }
            // Two null labels count as equal; a null label never equals a non-null one.
            if (this.label != null) {
                equal = this.label.equals(row.label);
            } else if (row.label != null) {
                equal = false;
            }
            return equal;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long id = this.rowId;
        // The fields are combined with the usual multiply-by-31 fold. The long rowId is reduced to
        // an int by XOR of its high and low halves, so 1L << 32 gives 1.
        return (((((((((int) (id ^ (id >>> 32))) * 31 + (this.label != null ? this.label.hashCode() : 0)) * 31 + this.sortKey) * 31 + this.sortGroup) * 31 + (this.pinned ? 1 : 0)) * 31 + this.textRes) * 31 + this.badgeRes) * 31) + this.iconRes;
    }
}
