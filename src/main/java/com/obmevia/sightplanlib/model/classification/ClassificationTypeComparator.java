package com.obmevia.sightplanlib.model.classification;

import java.util.Comparator;

// Compares category types (kind 0) or workspace types (any other kind)
public final class ClassificationTypeComparator implements Comparator {
    public final int comparatorKind;
    public final String value;

    public ClassificationTypeComparator(String str, int i) {
        this.comparatorKind = i;
        this.value = str;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments must match the kind's type, or the casts throw ClassCastException.
        switch (this.comparatorKind) {
            case 0:
                return compareNames(((CategoryType) obj).getDisplayNames(), ((CategoryType) obj2).getDisplayNames());
            default:
                return compareNames(((WorkspaceType) obj).getDisplayNames(), ((WorkspaceType) obj2).getDisplayNames());
        }
    }

    /**
     * The display names in the locale value, ignoring case, as the two factories sort; a missing
     * name compares as empty and sorts first.
     */
    private int compareNames(java.util.Map<String, String> left, java.util.Map<String, String> right) {
        String leftName = left == null || left.get(this.value) == null ? "" : left.get(this.value);
        String rightName = right == null || right.get(this.value) == null ? "" : right.get(this.value);
        return leftName.compareToIgnoreCase(rightName);
    }
}
