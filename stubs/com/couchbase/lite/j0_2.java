// Stand-in for Couchbase Lite: the replicator configuration under its renamed name.
package com.couchbase.lite;

public class j0_2 extends ReplicatorConfiguration {
    public j0_2(Database database, Endpoint target) { super(database, target); }

    public j0_2(ReplicatorConfiguration other) { super(other); }
}
