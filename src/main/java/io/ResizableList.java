/*
 * ArrayList subclass that adds nothing beyond copy and initial-capacity constructors.
 */
package io;

import java.util.ArrayList;
import java.util.Collection;

public final class ResizableList<T> extends ArrayList<T> {
    public ResizableList(Collection<? extends T> elements) {
        super(elements);
    }

    public ResizableList(int capacity) {
        super(capacity);
    }
}
