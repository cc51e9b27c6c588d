// Stand-in for Couchbase Lite: the common listener shape.
package com.couchbase.lite;

public interface ChangeListener<T> {
    void changed(T change);
}
