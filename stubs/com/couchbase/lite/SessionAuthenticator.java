// Stand-in for Couchbase Lite: session-cookie authentication.
package com.couchbase.lite;

import java.util.Map;

public class SessionAuthenticator extends Authenticator {
    private final String sessionId;
    private final String cookieName;

    public SessionAuthenticator(String sessionId) { this(sessionId, "SyncGatewaySession"); }

    public SessionAuthenticator(String sessionId, String cookieName) {
        this.sessionId = sessionId;
        this.cookieName = cookieName == null ? "SyncGatewaySession" : cookieName;
    }

    public String getSessionID() { return sessionId; }

    public String getCookieName() { return cookieName; }

    /**
     * Overwrites any earlier Cookie header; Couchbase Lite appends to existing cookies.
     */
    @Override
    void authenticate(Map<String, String> headers) { headers.put("Cookie", cookieName + "=" + sessionId); }
}
