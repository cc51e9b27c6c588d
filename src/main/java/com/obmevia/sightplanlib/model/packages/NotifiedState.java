/*
 * Maps package notification states between their stored strings and enum constants, and gives each
 * state its display text. notifiedStateForString parses a stored value, while getVal and toString
 * give it back and getField names the field it belongs to.
 */
package com.obmevia.sightplanlib.model.packages;

import static com.obmevia.sightplanlib.model.packages.PackageConstants.*;

import android.content.res.Resources;
import android.text.TextUtils;

import com.obmevia.sightplanlib.R;

public enum NotifiedState implements PackageEnum {
    RECEIVED(PackageConstants.NOTIFIED_STATE_RECEIVED),

    NOTIFIED(PackageConstants.NOTIFIED_STATE_NOTIFIED),

    OVERDUE(PackageConstants.NOTIFIED_STATE_OVERDUE),

    PENDING_RTS(PackageConstants.NOTIFIED_STATE_PENDING_RTS),

    REOPENED(PackageConstants.NOTIFIED_STATE_REOPENED),

    COMPLETED(PackageConstants.NOTIFIED_STATE_COMPLETED);

    /**
     * Returns null for null or empty input and also for any string that matches no state. Matching
     * is exact and case-sensitive, so "Received" gives null. NOTIFIED_STATE_RELEASED ("released")
     * has no case here and also gives null.
     */
    public static NotifiedState notifiedStateForString(String value) {
        if (TextUtils.isEmpty(value)) return null;

        switch (value) {
            case NOTIFIED_STATE_RECEIVED:
                return RECEIVED;

            case NOTIFIED_STATE_REOPENED:
                return REOPENED;

            case NOTIFIED_STATE_COMPLETED:
                return COMPLETED;

            case NOTIFIED_STATE_NOTIFIED:
                return NOTIFIED;

            case NOTIFIED_STATE_OVERDUE:
                return OVERDUE;

            case NOTIFIED_STATE_PENDING_RTS:
                return PENDING_RTS;
        }
        return null;
    }

    /**
     * Stored string, fixed per constant from PackageConstants.
     */
    private final String val;

    NotifiedState(String value) {
        val = value;
    }

    @Override
    public String getField() {
        return FIELD_NOTIFIED_STATE;
    }

    @Override
    public String getVal() {
        return val;
    }

    /**
     * Each constant has its own string resource. The unknown fallback after the switch is reached
     * only by a constant added without a case.
     */
    @Override
    public String displayString(Resources res) {
        switch (this) {
            case RECEIVED:
                return res.getString(R.string.received_state_display);
            case NOTIFIED:
                return res.getString(R.string.notified_state_display);
            case OVERDUE:
                return res.getString(R.string.overdue_state_display);
            case PENDING_RTS:
                return res.getString(R.string.pending_rts_state_display);
            case REOPENED:
                return res.getString(R.string.reopened_state_display);
            case COMPLETED:
                return res.getString(R.string.completed_state_display);
        }
        return res.getString(R.string.unknown_state_display);
    }

    /**
     * No state has an icon, so every constant returns -1.
     */
    @Override
    public int displayResourceId() {
        return -1;
    }

    /**
     * Returns the stored value rather than the constant name, so "" + PENDING_RTS gives
     * "pending-return-to-sender". Enum.valueOf still needs the name, so
     * valueOf("pending-return-to-sender") throws IllegalArgumentException.
     */
    @Override
    public String toString() {
        return val;
    }
}
