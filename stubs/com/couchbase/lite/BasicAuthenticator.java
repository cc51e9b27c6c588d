// Stand-in for Couchbase Lite: HTTP basic authentication.
package com.couchbase.lite;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class BasicAuthenticator extends Authenticator {
    private final String username;
    private final char[] password;

    public BasicAuthenticator(String username, char[] password) {
        this.username = username == null ? "" : username;
        this.password = password == null ? new char[0] : password.clone();
    }

    public BasicAuthenticator(String username, String password) {
        this(username, password == null ? null : password.toCharArray());
    }

    public String getUsername() { return username; }

    public char[] getPasswordChars() { return password.clone(); }

    @Override
    void authenticate(Map<String, String> headers) {
        String pair = username + ":" + new String(password);
        headers.put("Authorization", "Basic " + Base64.encodeToString(pair.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }
}
