// Stand-in for Couchbase Lite: a ws:// or wss:// sync endpoint.
package com.couchbase.lite;

import java.net.URI;

public class URLEndpoint implements Endpoint {
    private final URI url;

    public URLEndpoint(URI url) {
        String scheme = url == null ? null : url.getScheme();
        if (!"ws".equals(scheme) && !"wss".equals(scheme)) {
            throw new IllegalArgumentException("Invalid scheme for URLEndpoint: " + scheme);
        }
        this.url = url;
    }

    public URI getURL() { return url; }

    @Override
    public String toString() { return "URLEndpoint{url=" + url + "}"; }
}
