/*
 * Immutable pair of the attachment a fetch came from and the local URI where it was stored; either
 * may be null.
 */
package com.obmevia.sightplanlib.model.attachment;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;

public class FetchResult {
    @Nullable
    public final SPAttachment fetchSource;
    @Nullable
    public final Uri localUri;

    public FetchResult(@Nullable SPAttachment fetchSource, @Nullable Uri localUri) {
        this.fetchSource = fetchSource;
        this.localUri = localUri;
    }
}
