/*
 * A composite map key made of two StatusCounts and a label. equals and hashCode both use all three
 * fields, so keys built from equal parts match.
 */
package site.chooser;

import app.query3.StatusCounts;

public final class LookupKey {
    public final StatusCounts first;
    public final StatusCounts second;
    public final String label;

    public LookupKey(StatusCounts first, StatusCounts second, String label) {
        this.first = first;
        this.second = second;
        this.label = label;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            // An exact class match is required, so an object of any other class is never equal,
            // even if its fields match.
            if (other != null && LookupKey.class == other.getClass()) {
                LookupKey lookupKey = (LookupKey) other;
                // A null first, second or label throws NullPointerException here and in hashCode.
                if (!this.first.equals(lookupKey.first)) {
                    return false;
                } else if (!this.second.equals(lookupKey.second)) {
                    return false;
                } else {
                    return this.label.equals(lookupKey.label);
                }
            } else {
                return false;
            }
        }
    }

    public final int hashCode() {
        // Computes (first*31 + second)*31 + label with the components' own hash codes, which may
        // overflow and wrap.
        return this.label.hashCode() + (this.second.hashCode() + this.first.hashCode() * 31) * 31;
    }
}
