/*
 * Orders kotlin Pair objects by one of their String components. The component is chosen at
 * construction: the second when useSecond is true, otherwise the first.
 */
package app.query2;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class PairValueComparator implements Comparator {
    public final boolean useSecond;

    public PairValueComparator(boolean useSecond) {
        this.useSecond = useSecond;
    }

    @Override
    public final int compare(Object left, Object right) {
        Pair pair = (Pair) left;
        boolean second = this.useSecond;
        // compareValues ranks null below any non-null value. A component that is not a String
        // throws ClassCastException.
        return ComparisonsKt.compareValues((String) (second ? pair.getSecond() : pair.getFirst()), (String) (second ? ((Pair) right).getSecond() : ((Pair) right).getFirst()));
    }
}
