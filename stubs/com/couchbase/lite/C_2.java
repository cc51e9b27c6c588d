// Stand-in for Couchbase Lite: the encryption key class under its renamed name.
package com.couchbase.lite;

public class C_2 extends EncryptionKey {
    public C_2(String password) { super(password); }
}
