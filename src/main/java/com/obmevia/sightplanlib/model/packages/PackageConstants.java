/*
 * Holds the string keys and stored values for packages: bundle keys, document field names, and the
 * exact strings each package enum writes and parses. The enums take their values from here, so
 * changing a string changes both what is stored and which stored data still parses.
 */
package com.obmevia.sightplanlib.model.packages;

public final class PackageConstants {
    /**
     * Bundle keys, where the same constant must be used to put a value and to read it back.
     */
    public static final String BUNDLE_IS_EDIT_PACKAGE_KEY = "is_edit_package_bundle_key";
    public static final String BUNDLE_EDIT_PACKAGE_PHOTO_ATTACHMENT_KEY = "edit_photo_attachment_id_key";
    public static final String BUNDLE_EDIT_PACKAGE_PREVIOUS_DESCRIPTION_KEY = "edit_previous_description_key";

    // Fields
    public static final String FIELD_CARRIER = "carrier";
    /**
     * The enums' getField returns FIELD_CARRIER, FIELD_CONDITION, FIELD_SUBTYPE or
     * FIELD_NOTIFIED_STATE from this group.
     */
    public static final String FIELD_CONDITION = "packageCondition";
    public static final String FIELD_DESCRIPTION = "packageDescription";
    public static final String FIELD_DIMENSIONS = "packageDimensions";
    public static final String FIELD_RESIDENT = "resident";
    public static final String FIELD_SUBTYPE = "subType";
    public static final String FIELD_WEIGHT = "packageWeight";
    public static final String FIELD_NOTIFIED_STATE = "notifiedState";
    public static final String FIELD_TRACKING_NUMBER = "trackingNumber";
    public static final String FIELD_FRIENDLY_ID = "friendlyId";

    //========== Carrier ==========//
    public static final String CARRIER_USPS = "usps";
    /**
     * SPPackageCarrier.carrierForString matches carrier values exactly and case-sensitively.
     */
    public static final String CARRIER_FEDEX = "fedex";
    public static final String CARRIER_UPS = "ups";
    public static final String CARRIER_DHL = "dhl";
    public static final String CARRIER_AMAZON = "amazon";

    public static final String CARRIER_OTHER = "other";

    /**
     * Same string as CARRIER_OTHER, so a stored NOT_SPECIFIED carrier parses back as OTHER.
     */
    public static final String CARRIER_NOT_SPECIFIED = "other";

    //========== Package Condition ==========//
    public static final String CONDITION_GOOD = "good";
    public static final String CONDITION_DAMAGED = "damaged-packaging";
    public static final String CONDITION_WATER_DAMAGE = "water-damage";
    public static final String CONDITION_PARTIALLY_OPEN = "partially-open";

    /**
     * Aliases "good", so SPPackageCondition.DEFAULT stores "good" and parses back as GOOD.
     */
    public static final String CONDITION_DEFAULT = CONDITION_GOOD;

    //========== Notified State ==========//
    public static final String NOTIFIED_STATE_RECEIVED = "received";
    public static final String NOTIFIED_STATE_NOTIFIED = "notified";
    public static final String NOTIFIED_STATE_OVERDUE = "overdue";
    public static final String NOTIFIED_STATE_PENDING_RTS = "pending-return-to-sender";
    public static final String NOTIFIED_STATE_REOPENED = "reopened";
    public static final String NOTIFIED_STATE_COMPLETED = "completed";

    /**
     * NotifiedState has no constant for this value, so notifiedStateForString returns null for
     * "released".
     */
    public static final String NOTIFIED_STATE_RELEASED = "released";

    //========== Subtype ==========//
    public static final String SUBTYPE_HANDHELD_BOX = "handheld-box";
    public static final String SUBTYPE_LARGE_BOX = "large-box";
    public static final String SUBTYPE_BAG = "bag";
    public static final String SUBTYPE_ENVELOPE = "envelope";
    public static final String SUBTYPE_TUBE = "tube";
    public static final String SUBTYPE_DRYCLEANING = "dry-cleaning";
    public static final String SUBTYPE_FLOWERS = "flowers";
    public static final String SUBTYPE_FOOD = "food";
    /**
     * Shares "other" with CARRIER_OTHER, but the two values live under different fields, so they
     * do not collide.
     */
    public static final String SUBTYPE_OTHER = "other";
}
