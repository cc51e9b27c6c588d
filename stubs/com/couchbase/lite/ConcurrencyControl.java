// Stand-in for Couchbase Lite: how a save or delete treats a newer stored revision.
package com.couchbase.lite;

public enum ConcurrencyControl { LAST_WRITE_WINS, FAIL_ON_CONFLICT }
