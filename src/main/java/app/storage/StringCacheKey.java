/*
 * Image source metadata that carries only a string key.
 */
package app.storage;

import coil.decode.ImageSource;

public final class StringCacheKey extends ImageSource.Metadata {
    public final String key;

    public StringCacheKey(String key) {
        this.key = key;
    }
}
