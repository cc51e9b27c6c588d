/*
 * A callback pair that reports a fetched attachment with its uri, or a failed fetch.
 * FetchingDraweeView passes null for both arguments when it loads a uri directly.
 */
package com.obmevia.sightplanlib.util.ui.mediaFetching;

import android.net.Uri;

import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;

public interface FetchListener {

    void onAttachmentFetched(SPAttachment attachment, Uri uri);

    void onAttachmentFetchFailed(SPAttachment attachment);
}
