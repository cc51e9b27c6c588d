/*
 * Ignores each key and appends every element of its value, cast to Set, onto target; elements
 * found in several sets are appended each time.
 */
package taskfilter2;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Set;
import java.util.function.BiConsumer;

public final class SetCollector implements BiConsumer {

    @NonNull public final ArrayList target;

    public SetCollector(@NonNull ArrayList target) {
        this.target = target;
    }

    @Override
    public void accept(Object key, Object value) {
        Set set = (Set)value;
        this.target.addAll(set);
    }
}
