package com.facebook.imagepipeline.memory;

import android.net.Uri;
import android.os.Bundle;

import app.upload.AttachmentUploadData;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData;
import com.obmevia.sightplanmobile.sharedui.ConfirmationDialogFragment;

import java.io.File;
import java.util.Locale;

/**
 * Shared helpers of the app's code: the scanned-barcode clean-up that the courier detectors run
 * before matching tracking numbers, the confirmation dialog builder and the fallback upload URL.
 */
public final class AppHelpers {

    public AppHelpers() {
    }

    /** The barcode with everything but letters and digits removed, in upper case. */
    public String sanitize(String barcode) {
        return barcode.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT);
    }

    /**
     * A confirmation dialog with a title, message, positive and negative button. Bit 8 of
     * defaults leaves the negative button text at its default (empty).
     */
    public static ConfirmationDialogFragment confirmationDialog(String title, String message, String positiveText, int defaults,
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

    /**
     * Where a file goes when its normal upload failed: the global settings' failed-uploads URL
     * ("failedUploadsUrl" of the "sp-global-env" document) with the attachment variant's id and the
     * file's name as two path segments. Null while that URL is unset.
     */
    public static String failedUploadUrl(File file, AttachmentUploadData uploadData) {
        Object model = ModelProvider.modelForId("sp-global-env");
        String base = model instanceof SPGlobalEnvironmentData
                ? ((SPGlobalEnvironmentData) model).getBaseFailedUploadUrl() : null;
        if (base == null || base.isEmpty()) {
            return null;
        }
        return Uri.parse(base).buildUpon()
                .appendPath(uploadData.getFullAttachmentVariantId())
                .appendPath(file.getName())
                .build().toString();
    }
}
