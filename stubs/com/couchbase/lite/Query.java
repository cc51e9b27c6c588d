// Stand-in for Couchbase Lite: a query that can run once (execute) or live (change listeners).
package com.couchbase.lite;

import java.util.concurrent.Executor;

public interface Query {
    ResultSet execute() throws CouchbaseLiteException;

    String explain() throws CouchbaseLiteException;

    ListenerToken addChangeListener(QueryChangeListener listener);

    ListenerToken addChangeListener(Executor executor, QueryChangeListener listener);

    void removeChangeListener(ListenerToken token);

    /** Renamed addChangeListener. */
    default ListenerToken d(Executor executor, QueryChangeListener listener) { return addChangeListener(executor, listener); }

    /** Renamed removeChangeListener. */
    default void c(ListenerToken token) { removeChangeListener(token); }
}
