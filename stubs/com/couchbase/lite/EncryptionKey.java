// Stand-in for Couchbase Lite: a database encryption key. The stand-in keeps it but stores
// documents unencrypted.
package com.couchbase.lite;

public class EncryptionKey {
    public final String a;

    public EncryptionKey(String password) { this.a = password; }
}
