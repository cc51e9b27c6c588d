/*
 * Image source metadata that carries a string key plus a width and height, all fixed at
 * construction.
 */
package app.storage;

import coil.decode.ImageSource;

public final class CacheMetadata extends ImageSource.Metadata {
    public final String key;
    public final int width;
    public final int height;

    public CacheMetadata(String key, int width, int height) {
        this.key = key;
        this.width = width;
        this.height = height;
    }
}
