package com.facebook.imagepipeline.memory;

import android.os.Bundle;

import com.obmevia.sightplanmobile.sharedui.ConfirmationDialogFragment;

import java.util.Locale;

/**
 * Shared helpers of the app's code: the scanned-barcode clean-up that the courier detectors run
 * before matching tracking numbers, and the confirmation dialog builder.
 */
public final class r {

    public r() {
    }

    /** The barcode with everything but letters and digits removed, in upper case. */
    public String sanitize(String barcode) {
        return barcode.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT);
    }

    /**
     * A confirmation dialog with a title, message, positive and negative button. Bit 8 of
     * defaults leaves the negative button text at its default (empty).
     */
    public static ConfirmationDialogFragment i(String title, String message, String positiveText, int defaults,
            String negativeText) {
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putString("positiveButtonText", positiveText);
        arguments.putString("negativeButtonText", (defaults & 8) != 0 ? "" : negativeText);
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
