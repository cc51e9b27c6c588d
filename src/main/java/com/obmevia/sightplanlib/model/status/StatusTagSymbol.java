package com.obmevia.sightplanlib.model.status;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * Each constant is paired with the string stored under the tag's SYMBOL key.
 */
public enum StatusTagSymbol {
    PastDue(StatusTagConstants.Tag.Values.SYMBOL_SYNTHESIZED_PAST_DUE),
    Urgent(StatusTagConstants.Tag.Values.SYMBOL_SYNTHESIZED_URGENT),
    Planned(StatusTagConstants.Tag.Values.SYMBOL_SYNTHESIZED_PLANNED),
    HalfCircle(StatusTagConstants.Tag.Values.SYMBOL_HALF_CIRCLE),
    OpenCircle(StatusTagConstants.Tag.Values.SYMBOL_OPEN_CIRCLE),
    ClosedCircle(StatusTagConstants.Tag.Values.SYMBOL_CLOSED_CIRCLE),
    BlackFilledCircle(StatusTagConstants.Tag.Values.SYMBOL_BLACK_FILLED_CIRCLE),
    PausedBars(StatusTagConstants.Tag.Values.SYMBOL_PAUSED_BARS),
    Dash(StatusTagConstants.Tag.Values.SYMBOL_DASH),
    X(StatusTagConstants.Tag.Values.SYMBOL_X);

    private final String modelValue;

    StatusTagSymbol(String modelValue) {
        this.modelValue = modelValue;
    }

    /**
     * Null input or any string not listed returns null. Matching is exact and case-sensitive.
     */
    @Nullable
    public static StatusTagSymbol symbolForValue(@Nullable String value) {
        if (value == null) return null;

        switch (value) {
            case StatusTagConstants.Tag.Values.SYMBOL_SYNTHESIZED_PAST_DUE:
                return PastDue;
            case StatusTagConstants.Tag.Values.SYMBOL_SYNTHESIZED_URGENT:
                return Urgent;
            case StatusTagConstants.Tag.Values.SYMBOL_SYNTHESIZED_PLANNED:
                return Planned;
            case StatusTagConstants.Tag.Values.SYMBOL_HALF_CIRCLE:
                return HalfCircle;
            case StatusTagConstants.Tag.Values.SYMBOL_OPEN_CIRCLE:
                return OpenCircle;
            case StatusTagConstants.Tag.Values.SYMBOL_CLOSED_CIRCLE:
            // "black-filled-circle" parses to ClosedCircle, so parsing never yields
            // BlackFilledCircle.
            case StatusTagConstants.Tag.Values.SYMBOL_BLACK_FILLED_CIRCLE:
                return ClosedCircle;
            case StatusTagConstants.Tag.Values.SYMBOL_PAUSED_BARS:
                return PausedBars;
            case StatusTagConstants.Tag.Values.SYMBOL_DASH:
                return Dash;
            case StatusTagConstants.Tag.Values.SYMBOL_X:
                return X;
            default:
                return null;
        }
    }

    /**
     * Drawable shown for the symbol in lists.
     */
    @DrawableRes
    public int listDisplayResourceId() {
        switch (this) {
            case PastDue:
                return 2131231817;
            case Urgent:
                return 2131231822;
            case Planned:
                return 2131231820;
            case HalfCircle:
                return 2131231812;
            case BlackFilledCircle:
            case ClosedCircle:
                return 2131231808;
            case PausedBars:
                return 2131231814;
            case Dash:
                return 2131231810;
            case X:
                return 2131231823;
            // OpenCircle, and any constant not listed above, falls back to this drawable.
            case OpenCircle:
            default:
                return 2131231815;
        }
    }

    /**
     * The activity stream shares the list drawables for PastDue, Urgent and X. Every other symbol
     * gets a separate drawable here.
     */
    @DrawableRes
    public int activityStreamDisplayResourceId() {
        switch (this) {
            case PastDue:
                return 2131231817;
            case Urgent:
                return 2131231822;
            case Planned:
                return 2131231821;
            case HalfCircle:
                return 2131231813;
            case BlackFilledCircle:
            case ClosedCircle:
                return 2131231809;
            case PausedBars:
                return 2131231819;
            case Dash:
                return 2131231811;
            case X:
                return 2131231823;
            case OpenCircle:
            default:
                return 2131231816;
        }
    }
}
