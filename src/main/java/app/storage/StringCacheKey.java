package app.storage;

import app.editor.panels.Preconditions;

/**
 * Stores the key as given; null is not rejected.
 */
public final class StringCacheKey extends Preconditions {
    public final String key;

    public StringCacheKey(String key) {
        this.key = key;
    }
}
