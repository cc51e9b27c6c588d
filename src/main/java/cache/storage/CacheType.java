/*
 * Lists three cache modes and exposes HASH_MAP as the default through Companion.getDEFAULT, which
 * reads the private DEFAULT field via the static accessor. getEntries returns the entries list,
 * built once from values() in declaration order.
 */
package cache.storage;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CacheType {
    SPARSE_ARRAY,
    HASH_MAP,
    NO_CACHE;

    private static final EnumEntries<CacheType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    private static final CacheType DEFAULT = HASH_MAP;

    /**
     * Static route by which Companion reads the private DEFAULT field.
     */
    public static final CacheType access$getDEFAULT$cp() {
        return DEFAULT;
    }

    @NotNull
    public static EnumEntries<CacheType> getEntries() {
        return $ENTRIES;
    }

    /**
     * Kotlin-style companion: gives the default mode.
     */
    public static final class Companion {
        private Companion() {
        }

        /** The default cache mode, HASH_MAP. */
        @NotNull
        public final CacheType getDEFAULT() {
            return CacheType.access$getDEFAULT$cp();
        }
    }
}
