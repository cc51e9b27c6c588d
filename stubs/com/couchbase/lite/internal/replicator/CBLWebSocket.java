// Stand-in for Couchbase Lite: the replicator's web-socket layer. The stand-in replicates over
// plain HTTP (see ReplicationEngine), so only the log domain the app's web-socket code logs
// under is here.
package com.couchbase.lite.internal.replicator;

import com.couchbase.lite.LogDomain;

public final class CBLWebSocket {
    public static final LogDomain LOG_DOMAIN = LogDomain.NETWORK;

    private CBLWebSocket() { }
}
