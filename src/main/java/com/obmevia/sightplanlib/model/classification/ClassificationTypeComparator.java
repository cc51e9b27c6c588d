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
                return CategoryTypesFactory.compareDisplayNames(this.value, (CategoryType) obj, (CategoryType) obj2);
            default:
                return WorkspaceTypesFactory.compareByDisplayName(this.value, (WorkspaceType) obj, (WorkspaceType) obj2);
        }
    }
}
