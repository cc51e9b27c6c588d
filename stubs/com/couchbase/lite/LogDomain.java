// Stand-in for Couchbase Lite: the log domains.
package com.couchbase.lite;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum LogDomain {
    DATABASE, QUERY, REPLICATOR, NETWORK, LISTENER, ALL;

    public static final EnumSet<LogDomain> ALL_DOMAINS = EnumSet.of(DATABASE, QUERY, REPLICATOR, NETWORK, LISTENER);
}
