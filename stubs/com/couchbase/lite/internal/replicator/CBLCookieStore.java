// Stand-in for Couchbase Lite: where a replicator keeps server cookies: C(uri, cookie) saves,
// y(uri) reads them back; f(request, header) splits a cookie header into its cookies.
package com.couchbase.lite.internal.replicator;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public interface CBLCookieStore {
    void C(URI uri, String cookie);

    String y(URI uri);

    /**
     * The "name=value" parts of a Cookie header. The stand-in's replicator sends cookies as a
     * header itself, so callers that expect typed cookie objects get each part as its text.
     */
    @SuppressWarnings("unchecked")
    static <T> List<T> f(Object request, String header) {
        List<Object> out = new ArrayList<>();
        if (header == null) return (List<T>) out;
        for (String part : header.split(";")) {
            String p = part.trim();
            if (!p.isEmpty() && p.contains("=")) out.add(p);
        }
        return (List<T>) out;
    }
}
