package androidx.media3.extractor;

/**
 * The hook that DatabaseManager hands to the database's delete call (kind 6). The other kinds of
 * this merged class were media3 extractor factories, which media3 itself provides; kind 6 asks
 * for nothing more than the delete.
 */
public final class DatabaseDeleteHook {

    public final int kind;

    public DatabaseDeleteHook(int kind) {
        this.kind = kind;
    }
}
