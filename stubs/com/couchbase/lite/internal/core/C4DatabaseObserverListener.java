// Stand-in for Couchbase Lite: told (a) when a database's store changed.
package com.couchbase.lite.internal.core;

public interface C4DatabaseObserverListener {
    void a();
}
