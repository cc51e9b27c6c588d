/*
 * A value object recording which task-count badges show. Open and urgent are always true, and only
 * past-due follows the constructor argument. equals, hashCode and toString are all built from the
 * three flags.
 */
package site.chooser;

import app.text.StringUtils;

public final class CountsVisibility {

    public final boolean openVisible;
    public final boolean pastDueVisible;
    public final boolean urgentVisible;

    public CountsVisibility(boolean showPastDue) {
        this.openVisible = true;
        this.pastDueVisible = showPastDue;
        this.urgentVisible = true;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CountsVisibility)) {
            return false;
        }
        CountsVisibility countsVisibility = (CountsVisibility) obj;
        boolean otherOpenVisible = countsVisibility.openVisible;
        boolean openVisible = this.openVisible;
        // The flags are compared in the same order that hashCode combines them, so equal objects
        // always get equal hashes.
        if ((openVisible != otherOpenVisible) || this.pastDueVisible != countsVisibility.pastDueVisible) {
            return false;
        }
        return this.urgentVisible == countsVisibility.urgentVisible;
    }

    /**
     * Computes ((open*31)+pastDue)*31+urgent with each flag as 0 or 1. Example: true, false, true
     * gives (31+0)*31+1 = 962, and with pastDue true it gives (31+1)*31+1 = 993.
     */
    public final int hashCode() {
        int openHash = this.openVisible ? 1 : 0;
        int result = openHash * 31;
        int pastDueHash = this.pastDueVisible ? 1 : 0;
        result = (result + pastDueHash) * 31;
        int urgentHash = this.urgentVisible ? 1 : 0;
        return result + urgentHash;
    }

    public final String toString() {
        return StringUtils.appendBooleanAndString(new StringBuilder("CountsVisibility(openVisible=").append(this.openVisible).append(", pastDueVisible=").append(this.pastDueVisible).append(", urgentVisible="), this.urgentVisible, ")");
    }


}
