/*
 * List update carrying one int, completionIcon; equality, hashing and the text form all depend on
 * that value alone. Two CloseUpdates with the same completionIcon are equal. Because
 * Integer.hashCode returns the value itself, both hash to that number, for example 7.
 */
package app.task2;

import app.text.StringUtils;

public final class CloseUpdate extends ListUpdate {
    public final int completionIcon;

    public CloseUpdate(int completionIcon) {
        this.completionIcon = completionIcon;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CloseUpdate)) {
            return false;
        }
        CloseUpdate closeUpdate = (CloseUpdate) other;
        return this.completionIcon == closeUpdate.completionIcon;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Integer.hashCode(this.completionIcon);
    }

    @Override // java.lang.Object
    public final String toString() {
        return StringUtils.appendIntAndString(new StringBuilder("CloseUpdate(completionIcon="), ")", this.completionIcon);
    }
}
