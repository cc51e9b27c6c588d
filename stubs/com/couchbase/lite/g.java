// Stand-in for Couchbase Lite: a replicator's activity level (renamed name of
// ReplicatorActivityLevel, which the app also uses under its own name).
package com.couchbase.lite;

public enum g {
    STOPPED, OFFLINE, CONNECTING, IDLE, BUSY;

    ReplicatorActivityLevel named() { return ReplicatorActivityLevel.valueOf(name()); }
}
