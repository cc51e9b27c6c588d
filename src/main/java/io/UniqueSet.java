/*
 * HashSet subclass built by copying a collection, dropping duplicate elements.
 */
package io;

import java.util.Collection;
import java.util.HashSet;

public final class UniqueSet<T> extends HashSet<T> {
    public static final int DEFAULT_FLAGS = 0;

    public UniqueSet(Collection<? extends T> elements) {
        super(elements);
    }
}
