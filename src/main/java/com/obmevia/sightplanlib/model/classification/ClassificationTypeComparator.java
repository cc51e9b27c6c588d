package com.obmevia.sightplanlib.model.classification;

import java.util.Comparator;

// Compares category types (kind 0) or workspace types (any other kind)
public final class ClassificationTypeComparator implements Comparator {
    public final int comparatorKind;
    public final String value;

    public ClassificationTypeComparator(String locale, int kind) {
        this.comparatorKind = kind;
        this.value = locale;
    }

    @Override
    public final int compare(Object left, Object right) {
        // Both arguments must match the kind's type, or the casts throw ClassCastException.
        switch (this.comparatorKind) {
            case 0:
                return compareNames(((CategoryType) left).getDisplayNames(), ((CategoryType) right).getDisplayNames());
            default:
                return compareNames(((WorkspaceType) left).getDisplayNames(), ((WorkspaceType) right).getDisplayNames());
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
