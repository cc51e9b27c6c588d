// Stand-in for Couchbase Lite: where a replicator syncs to (the app's own URL endpoint class
// implements it).
package com.couchbase.lite;

public interface Endpoint { }
