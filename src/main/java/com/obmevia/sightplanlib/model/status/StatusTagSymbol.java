/*
 * Maps the symbol strings stored in status tags to enum constants, and each constant to a
 * drawable. symbolForValue parses a stored string. listDisplayResourceId and
 * activityStreamDisplayResourceId each pick a resource from R for the constant. The two methods
 * differ for some symbols and agree for others.
 */
package com.obmevia.sightplanlib.model.status;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import com.obmevia.sightplanmobile.R;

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

    /**
     * The Tag.Values string this constant was built with.
     */
    private final String modelValue;

    StatusTagSymbol(String modelValue) {
        this.modelValue = modelValue;
    }

    @Nullable
    public static StatusTagSymbol symbolForValue(@Nullable String value) {
        // Returns null before the switch because switching on a null String throws
        // NullPointerException.
        if (value == null) return null;

        // Unknown strings give null. For example, "closed-circle" and "black-filled-circle" both
        // give ClosedCircle, so this method never returns BlackFilledCircle.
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

    @DrawableRes
    public int listDisplayResourceId() {
        // BlackFilledCircle shares ClosedCircle's drawable.
        switch (this) {
            case PastDue:
                return R.drawable.status_tag_symbol_7;
            case Urgent:
                return R.drawable.status_tag_symbol_11;
            case Planned:
                return R.drawable.status_tag_symbol_9;
            case HalfCircle:
                return R.drawable.status_tag_symbol_4;
            case BlackFilledCircle:
            case ClosedCircle:
                return R.drawable.status_tag_symbol;
            case PausedBars:
                return R.drawable.status_tag_symbol_5;
            case Dash:
                return R.drawable.status_tag_symbol_2;
            case X:
                return R.drawable.status_tag_symbol_12;
            case OpenCircle:
            // Every current constant has its own case, so default applies only to a constant added
            // later; it would get the open-circle drawable.
            default:
                return R.drawable.status_tag_symbol_6;
        }
    }

    @DrawableRes
    public int activityStreamDisplayResourceId() {
        // Uses the same drawables as listDisplayResourceId for PastDue, Urgent and X, and
        // different ones for the other symbols.
        switch (this) {
            case PastDue:
                return R.drawable.status_tag_symbol_7;
            case Urgent:
                return R.drawable.status_tag_symbol_11;
            case Planned:
                return R.drawable.status_tag_symbol_10;
            case HalfCircle:
                return R.drawable.emitter_dispatcher_2;
            case BlackFilledCircle:
            case ClosedCircle:
                return R.drawable.emitter_dispatcher;
            case PausedBars:
                return R.drawable.status_tag_symbol_8;
            case Dash:
                return R.drawable.status_tag_symbol_3;
            case X:
                return R.drawable.status_tag_symbol_12;
            case OpenCircle:
            // As in the list method, default covers only constants added later.
            default:
                return R.drawable.emitter_dispatcher_3;
        }
    }
}
