/*
 * Wraps one int and one object as a Function1 for two callbacks. Each constructor fixes the case
 * number itself, so the constructor a caller picks decides which static method invoke forwards to.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.layout.NestedPrefetchScope;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class l implements Function1 {
    // Selects which body invoke runs.
    public final int a;
    public final Object c;
    public final int b;

    /**
     * Fixes case 1, the SnapshotStateList call, which also gets the List passed to invoke.
     */
    public l(int value, Collection collection) {
        this.a = 1;
        this.b = value;
        this.c = collection;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        switch (this.a) {
            case 0:
                return LazyListState.a((LazyListState) this.c, this.b, (NestedPrefetchScope) argument);
            default:
                return SnapshotStateList.a(this.b, (Collection) this.c, (List) argument);
        }
    }

    /**
     * Fixes case 0, so invoke must receive a NestedPrefetchScope.
     */
    public l(LazyListState lazyListState, int value) {
        this.a = 0;
        this.c = lazyListState;
        this.b = value;
    }
}
