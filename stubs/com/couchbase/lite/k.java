// Stand-in for Couchbase Lite: what a replicator does (renamed ReplicatorType).
package com.couchbase.lite;

public enum k { PUSH_AND_PULL, PUSH, PULL }
