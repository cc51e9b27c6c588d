// Stand-in for Couchbase Lite: builds value indexes.
package com.couchbase.lite;

import java.util.Arrays;
import java.util.List;

public final class IndexBuilder {
    private IndexBuilder() { }

    public static ValueIndex valueIndex(ValueIndexItem... items) { return new ValueIndex(Arrays.asList(items)); }

    public static final class ValueIndex implements Index {
        final List<ValueIndexItem> items;

        ValueIndex(List<ValueIndexItem> items) { this.items = items; }
    }
}
