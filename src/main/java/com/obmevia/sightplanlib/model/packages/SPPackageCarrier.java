/*
 * Maps carrier enum constants to the strings stored in a package's carrier field and back, and
 * gives each its display text and drawable. carrierForString parses stored values, while getVal
 * and toString return them.
 */
package com.obmevia.sightplanlib.model.packages;

import static com.obmevia.sightplanlib.model.packages.PackageConstants.*;

import android.content.res.Resources;
import android.text.TextUtils;

import com.obmevia.sightplanlib.R;

public enum SPPackageCarrier implements PackageEnum {
    USPS(CARRIER_USPS),

    FEDEX(CARRIER_FEDEX),

    UPS(CARRIER_UPS),

    DHL(CARRIER_DHL),

    AMAZON(CARRIER_AMAZON),

    OTHER(CARRIER_OTHER),

    NOT_SPECIFIED(CARRIER_NOT_SPECIFIED);

    /**
     * Null or empty input gives null, and any other unmatched string gives OTHER. For example,
     * "ups" gives UPS but "UPS" gives OTHER, because matching is case-sensitive. NOT_SPECIFIED is
     * never returned, since its value "other" hits the CARRIER_OTHER case.
     */
    public static SPPackageCarrier carrierForString(String value) {
        if (TextUtils.isEmpty(value)) return null;

        switch (value) {
            case CARRIER_USPS:
                return USPS;

            case CARRIER_FEDEX:
                return FEDEX;

            case CARRIER_UPS:
                return UPS;

            case CARRIER_DHL:
                return DHL;

            case CARRIER_AMAZON:
                return AMAZON;

            case CARRIER_OTHER:
                return OTHER;
        }
        return OTHER;
    }

    private final String val;

    SPPackageCarrier(final String value) {
        val = value;
    }

    @Override
    public String getField() {
        return FIELD_CARRIER;
    }

    @Override
    public String getVal() {
        return val;
    }

    /**
     * NOT_SPECIFIED keeps its own label even though it stores the same value as OTHER. After its
     * value is written and parsed again, it shows the OTHER label.
     */
    @Override
    public String displayString(final Resources res) {
        switch (this) {
            case USPS:
                return res.getString(R.string.usps_carrier_display);

            case FEDEX:
                return res.getString(R.string.fedex_carrier_display);

            case UPS:
                return res.getString(R.string.ups_carrier_display);

            case DHL:
                return res.getString(R.string.dhl_carrier_display);

            case AMAZON:
                return res.getString(R.string.amazon_carrier_display);

            case OTHER:
                return res.getString(R.string.other_carrier_display);

            case NOT_SPECIFIED:
                return res.getString(R.string.not_specified_carrier_display);
        }
        return res.getString(R.string.unknown_carrier_display);
    }

    /**
     * OTHER and NOT_SPECIFIED both fall to the default icon.
     */
    @Override
    public int displayResourceId() {
        switch (this) {
            case USPS:
                return R.drawable.ic_carrier_usps;

            case FEDEX:
                return R.drawable.ic_carrier_fedex;

            case UPS:
                return R.drawable.ic_carrier_ups;

            case DHL:
                return R.drawable.ic_carrier_dhl;

            case AMAZON:
                return R.drawable.ic_carrier_amazon;

            default:
                return R.drawable.ic_carrier_other;
        }
    }

    /**
     * Returns the stored value, not the name, so valueOf(toString()) throws for every constant,
     * e.g. valueOf("usps").
     */
    @Override
    public String toString() {
        return val;
    }
}
