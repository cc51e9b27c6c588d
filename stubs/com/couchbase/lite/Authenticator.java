// Stand-in for Couchbase Lite: how a replicator identifies itself (adds request headers).
package com.couchbase.lite;

import java.util.Map;

public abstract class Authenticator {
    abstract void authenticate(Map<String, String> headers);
}
