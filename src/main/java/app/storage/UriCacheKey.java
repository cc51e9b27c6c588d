package app.storage;

import android.net.Uri;

import coil.decode.ImageSource;

/**
 * Stores the uri as given; null is not rejected.
 */
public final class UriCacheKey extends ImageSource.Metadata {
    public final Uri uri;

    public UriCacheKey(Uri uri) {
        this.uri = uri;
    }
}
