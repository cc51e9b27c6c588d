// Stand-in for Couchbase Lite: platform helpers (base64 decoding through a decoder the app supplies).
package com.couchbase.lite.internal.utils;

public final class PlatformUtils {
    private PlatformUtils() { }

    /** Decodes base64 text (null for bad input). */
    public interface Base64Decoder {
        byte[] e(String base64);
    }
}
