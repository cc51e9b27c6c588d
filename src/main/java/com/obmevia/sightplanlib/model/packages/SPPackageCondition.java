/*
 * Maps package condition constants to stored condition strings and back, with display text and one
 * shared icon.
 */
package com.obmevia.sightplanlib.model.packages;

import static com.obmevia.sightplanlib.model.packages.PackageConstants.*;

import android.content.res.Resources;
import android.text.TextUtils;

import com.obmevia.sightplanlib.R;

public enum SPPackageCondition implements PackageEnum {
    GOOD(CONDITION_GOOD),

    DAMAGED_PACKAGE(CONDITION_DAMAGED),

    WATER_DAMAGE(CONDITION_WATER_DAMAGE),

    PARTIALLY_OPEN(CONDITION_PARTIALLY_OPEN),

    DEFAULT(CONDITION_DEFAULT);

    /**
     * Null or empty input gives null, "good" gives GOOD, and any other unmatched string gives
     * DEFAULT, so "torn" gives DEFAULT. DEFAULT itself stores "good", so writing it and parsing
     * the value back yields GOOD.
     */
    public static SPPackageCondition conditionForValue(String value) {
        if (TextUtils.isEmpty(value)) return null;

        switch (value) {
            case CONDITION_GOOD:
                return GOOD;

            case CONDITION_DAMAGED:
                return DAMAGED_PACKAGE;

            case CONDITION_WATER_DAMAGE:
                return WATER_DAMAGE;

            case CONDITION_PARTIALLY_OPEN:
                return PARTIALLY_OPEN;
        }
        return DEFAULT;
    }

    private final String val;

    SPPackageCondition(String value) {
        val = value;
    }

    @Override
    public String getField() {
        return FIELD_CONDITION;
    }

    @Override
    public String getVal() {
        return val;
    }

    /**
     * DEFAULT has no case and so shows the unknown-condition text.
     */
    @Override
    public String displayString(Resources res) {
        switch (this) {
            case GOOD:
                return res.getString(R.string.good_condition_display);

            case DAMAGED_PACKAGE:
                return res.getString(R.string.damaged_package_condition_display);

            case WATER_DAMAGE:
                return res.getString(R.string.water_damage_condition_display);

            case PARTIALLY_OPEN:
                return res.getString(R.string.partially_open_condition_display);
        }
        return res.getString(R.string.unknown_condition_display);
    }

    /**
     * Every condition shares the same drawable.
     */
    @Override
    public int displayResourceId() {
        return R.drawable.ic_package_condition_default;
    }

    /**
     * Returns the stored value, which for DEFAULT is "good", the same as for GOOD.
     */
    @Override
    public String toString() {
        return val;
    }
}
