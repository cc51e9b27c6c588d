/*
 * Immutable value of four int ids (image, image color theme attribute, name, description) whose
 * equality, hash and text are all built from those four fields.
 */
package app.sync2;

import app.text.StringUtils;

public final class SyncStatusForDisplay {
    public final int descriptionResId;
    public final int imageColorThemeAttributeResId;
    public final int imageResId;
    public final int nameResId;

    public SyncStatusForDisplay(int imageResId, int imageColorThemeAttributeResId, int nameResId, int descriptionResId) {
        this.imageResId = imageResId;
        this.imageColorThemeAttributeResId = imageColorThemeAttributeResId;
        this.nameResId = nameResId;
        this.descriptionResId = descriptionResId;
    }

    /**
     * Two instances are equal only when all four ids match; the checks stop at the first differing
     * field, taken in constructor order.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SyncStatusForDisplay)) {
            return false;
        }
        SyncStatusForDisplay syncStatusForDisplay = (SyncStatusForDisplay) other;
        if (this.imageResId != syncStatusForDisplay.imageResId) {
            return false;
        }
        if (this.imageColorThemeAttributeResId != syncStatusForDisplay.imageColorThemeAttributeResId) {
            return false;
        }
        if (this.nameResId != syncStatusForDisplay.nameResId) {
            return false;
        }
        return this.descriptionResId == syncStatusForDisplay.descriptionResId;
    }

    /**
     * Starts from imageResId times 31, folds in the color and name ids through hashStep, and adds
     * descriptionResId last; it reads the same four fields as equals, so a field added to one must
     * go into both.
     */
    public final int hashCode() {
        return Integer.hashCode(this.descriptionResId) + androidx.core.content.HashAndTextUtils.hashStep(this.nameResId, androidx.core.content.HashAndTextUtils.hashStep(this.imageColorThemeAttributeResId, Integer.hashCode(this.imageResId) * 31, 31), 31);
    }

    /**
     * The last id and the closing parenthesis are handed to StringUtils.appendIntAndString, whose
     * result is returned.
     */
    public final String toString() {
        StringBuilder builder = new StringBuilder("SyncStatusForDisplay(imageResId=");
        builder.append(this.imageResId);
        builder.append(", imageColorThemeAttributeResId=");
        builder.append(this.imageColorThemeAttributeResId);
        builder.append(", nameResId=");
        builder.append(this.nameResId);
        builder.append(", descriptionResId=");
        return StringUtils.appendIntAndString(builder, ")", this.descriptionResId);
    }
}
