// Stand-in for Couchbase Lite: the blob class under its renamed name; every blob the
// stand-in hands out is a p.
package com.couchbase.lite;

import java.io.InputStream;

public class p extends Blob {
    public p(String contentType, byte[] content) { super(contentType, content); }

    public p(String contentType, InputStream stream) { super(contentType, stream); }
}
