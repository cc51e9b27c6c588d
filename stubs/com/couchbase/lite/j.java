// Stand-in for Couchbase Lite: the replicator class under its renamed name.
package com.couchbase.lite;

public class j extends Replicator {
    public j(ReplicatorConfiguration config) { super(config); }
}
