// Stand-in for Couchbase Lite: the replicator as the app builds it (h0_2(config)).
package com.couchbase.lite;

public class h0_2 extends j {
    public h0_2(ReplicatorConfiguration config) { super(config); }
}
