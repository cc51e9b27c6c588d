// Stand-in for Couchbase Lite: a query that can run once (execute) or live (change listeners).
package com.couchbase.lite;

import java.util.concurrent.Executor;

public interface Query {
    ResultSet execute() throws CouchbaseLiteException;

    String explain() throws CouchbaseLiteException;

    Parameters getParameters();

    void setParameters(Parameters parameters);

    ListenerToken addChangeListener(QueryChangeListener listener);

    ListenerToken addChangeListener(Executor executor, QueryChangeListener listener);

    void removeChangeListener(ListenerToken token);
}
