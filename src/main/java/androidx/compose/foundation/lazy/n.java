/*
 * Defers a call built from two ints and a prefetch strategy until invoke runs. Id 0 selects list
 * handling and any other id selects grid handling, and d must be the matching strategy type or the
 * cast throws.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridPrefetchStrategy;
import androidx.compose.foundation.lazy.grid.LazyGridStateKt;

import kotlin.jvm.functions.Function0;

public final class n implements Function0 {
    // Selects which body invoke runs.
    public final int a;
    public final Object d;
    public final int b;
    public final int c;

    /**
     * id is the third parameter but is stored in a. first and second keep their order in b and c.
     */
    public n(int first, int second, int id, Object strategy) {
        this.a = id;
        this.d = strategy;
        this.b = first;
        this.c = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return LazyListStateKt.b(this.b, this.c, (LazyListPrefetchStrategy) this.d);
            default:
                return LazyGridStateKt.e(this.b, this.c, (LazyGridPrefetchStrategy) this.d);
        }
    }
}
