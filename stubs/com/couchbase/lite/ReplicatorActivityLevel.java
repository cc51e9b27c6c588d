// Stand-in for Couchbase Lite: a replicator's activity level.
package com.couchbase.lite;

public enum ReplicatorActivityLevel { STOPPED, OFFLINE, CONNECTING, IDLE, BUSY }
