/*
 * Maps package subtype constants to stored subtype strings and back, and gives each its display
 * text and drawable. subTypeForString parses stored values, and getVal and toString give them back
 * under FIELD_SUBTYPE.
 */
package com.obmevia.sightplanlib.model.packages;

import static com.obmevia.sightplanlib.model.packages.PackageConstants.*;

import android.content.res.Resources;
import android.text.TextUtils;

import com.obmevia.sightplanlib.R;

public enum SPPackageSubType implements PackageEnum {
    HANDHELD_BOX(SUBTYPE_HANDHELD_BOX),

    LARGE_BOX(SUBTYPE_LARGE_BOX),

    BAG(SUBTYPE_BAG),

    ENVELOPE(SUBTYPE_ENVELOPE),

    TUBE(SUBTYPE_TUBE),

    DRYCLEANING(SUBTYPE_DRYCLEANING),

    FLOWERS(SUBTYPE_FLOWERS),

    FOOD(SUBTYPE_FOOD),

    /**
     * OTHER is also the fallback that subTypeForString returns for unrecognized values.
     */
    OTHER(SUBTYPE_OTHER);

    /**
     * Null or empty input gives null, and every other unmatched string falls back to OTHER. So
     * "crate" gives OTHER just as "other" does, and "drycleaning" without the hyphen also gives
     * OTHER rather than DRYCLEANING.
     */
    public static SPPackageSubType subTypeForString(String value) {
        if (TextUtils.isEmpty(value)) return null;

        switch (value) {
            case SUBTYPE_HANDHELD_BOX:
                return HANDHELD_BOX;

            case SUBTYPE_LARGE_BOX:
                return LARGE_BOX;

            case SUBTYPE_BAG:
                return BAG;

            case SUBTYPE_ENVELOPE:
                return ENVELOPE;

            case SUBTYPE_TUBE:
                return TUBE;

            case SUBTYPE_DRYCLEANING:
                return DRYCLEANING;

            case SUBTYPE_FLOWERS:
                return FLOWERS;

            case SUBTYPE_FOOD:
                return FOOD;

            case SUBTYPE_OTHER:
                return OTHER;
        }
        return OTHER;
    }

    /**
     * Stored string, fixed per constant from PackageConstants.
     */
    private final String val;

    SPPackageSubType(String value) {
        val = value;
    }

    @Override
    public String getField() {
        return FIELD_SUBTYPE;
    }

    @Override
    public String getVal() {
        return val;
    }

    /**
     * Every constant has a case, so the unknown-subtype text is reached only by a constant added
     * without one.
     */
    @Override
    public String displayString(Resources res) {
        switch (this) {
            case HANDHELD_BOX:
                return res.getString(R.string.handheld_box_subtype_display);

            case LARGE_BOX:
                return res.getString(R.string.large_box_subtype_display);

            case BAG:
                return res.getString(R.string.bag_subtype_display);

            case ENVELOPE:
                return res.getString(R.string.envelope_subtype_display);

            case TUBE:
                return res.getString(R.string.tube_subtype_display);

            case DRYCLEANING:
                return res.getString(R.string.dry_cleaning_subtype_display);

            case FLOWERS:
                return res.getString(R.string.flowers_subtype_display);

            case FOOD:
                return res.getString(R.string.food_subtype_display);

            case OTHER:
                return res.getString(R.string.other_subtype_display);
        }
        return res.getString(R.string.unknown_subtype_display);
    }

    /**
     * Each constant has its own drawable. The -1 after the switch marks no drawable, the same
     * value NotifiedState.displayResourceId returns, and is reached only by a constant added
     * without a case.
     */
    @Override
    public int displayResourceId() {
        switch (this) {
            case HANDHELD_BOX:
                return R.drawable.ic_package_subtype_handheld_box;

            case LARGE_BOX:
                return R.drawable.ic_package_subtype_large_box;

            case BAG:
                return R.drawable.ic_package_subtype_bag;

            case ENVELOPE:
                return R.drawable.ic_package_subtype_envelope;

            case TUBE:
                return R.drawable.ic_package_subtype_tube;

            case DRYCLEANING:
                return R.drawable.ic_package_subtype_dry_cleaning;

            case FLOWERS:
                return R.drawable.ic_package_subtype_flowers;

            case FOOD:
                return R.drawable.ic_package_subtype_food;

            case OTHER:
                return R.drawable.ic_package_subtype_other;
        }
        return -1;
    }

    /**
     * Returns the stored value, e.g. "handheld-box" for HANDHELD_BOX, so string concatenation
     * writes what is stored, while Enum.valueOf still needs the constant name.
     */
    @Override
    public String toString() {
        return val;
    }
}
