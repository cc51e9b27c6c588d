package app.storage;

import android.net.Uri;

import app.editor.panels.Preconditions;

/**
 * Stores the uri as given; null is not rejected.
 */
public final class UriCacheKey extends Preconditions {
    public final Uri uri;

    public UriCacheKey(Uri uri) {
        this.uri = uri;
    }
}
