/*
 * A cache key whose equality and hash depend only on one string.
 */
package keys;

import app.support.ValueComparer;

import java.util.Objects;

public final class CacheKey2 {
    public final String key;

    public CacheKey2(String key) {
        this.key = key;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof CacheKey2)) {
            return false;
        }
        CacheKey2 encodedCacheKey = (CacheKey2) obj;
        // The key is compared through ValueComparer.equal.
        return ValueComparer.equal(this.key, encodedCacheKey.key) & ValueComparer.equal(null, null) & ValueComparer.equal(null, null);
    }

    public final int hashCode() {
        // The other four hashed entries are constants, so the hash changes only with key.
        return Objects.hash(new Object[]{this.key, null, null, Long.valueOf(0), Long.valueOf(0)});
    }
}
