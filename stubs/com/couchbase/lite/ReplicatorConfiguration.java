// Stand-in for Couchbase Lite: a replicator's settings. Fields by the names the app writes:
// a database, b type, c continuous, d authenticator, e headers, f conflict resolver; a() checks
// the configuration may still change.
package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;

public class ReplicatorConfiguration {
    public final Database a;
    public k b = k.PUSH_AND_PULL;
    public boolean c;
    public Authenticator d;
    public Map<String, String> e = new HashMap<>();
    public ConflictResolver f;
    public final Endpoint target;
    boolean readonly;

    public ReplicatorConfiguration(Database database, Endpoint target) {
        this.a = database;
        this.target = target;
    }

    public ReplicatorConfiguration(ReplicatorConfiguration other) {
        this.a = other.a;
        this.target = other.target;
        this.b = other.b;
        this.c = other.c;
        this.d = other.d;
        this.e = new HashMap<>(other.e);
        this.f = other.f;
    }

    /** Fails once the configuration belongs to a running replicator's snapshot. */
    public void a() {
        if (readonly) throw new IllegalStateException("ReplicatorConfiguration is readonly mode.");
    }

    public Database getDatabase() { return a; }

    public Endpoint getTarget() { return target; }

    public k getReplicatorType() { return b; }

    public ReplicatorConfiguration setReplicatorType(k type) { a(); b = type; return this; }

    public boolean isContinuous() { return c; }

    public ReplicatorConfiguration setContinuous(boolean continuous) { a(); c = continuous; return this; }

    public Authenticator getAuthenticator() { return d; }

    public ReplicatorConfiguration setAuthenticator(Authenticator authenticator) { a(); d = authenticator; return this; }

    public Map<String, String> getHeaders() { return e; }

    public ReplicatorConfiguration setHeaders(Map<String, String> headers) { a(); e = new HashMap<>(headers); return this; }

    public ConflictResolver getConflictResolver() { return f; }

    public ReplicatorConfiguration setConflictResolver(ConflictResolver resolver) { a(); f = resolver; return this; }

    /** The HTTP base of the endpoint: ws:// as http://, wss:// as https://, no trailing slash. */
    String httpBase() {
        // The app's endpoint class describes itself as "URLEndpoint{url=...}".
        String s = String.valueOf(target);
        int i = s.indexOf("url=");
        String url = i >= 0 ? s.substring(i + 4).replaceAll("}$", "") : s;
        if (url.startsWith("ws://")) url = "http://" + url.substring(5);
        else if (url.startsWith("wss://")) url = "https://" + url.substring(6);
        while (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        return url;
    }
}
