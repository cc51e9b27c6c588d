// Stand-in for Couchbase Lite: where a database lives (directory) and its key.
package com.couchbase.lite;

public class DatabaseConfiguration {
    private String directory;
    private EncryptionKey encryptionKey;
    public boolean readOnly;

    public DatabaseConfiguration() { this.directory = com.couchbase.lite.internal.n.d(null); }

    public String getDirectory() { return directory; }

    public DatabaseConfiguration setDirectory(String directory) { this.directory = directory; return this; }

    public EncryptionKey getEncryptionKey() { return encryptionKey; }

    public DatabaseConfiguration setEncryptionKey(EncryptionKey key) { this.encryptionKey = key; return this; }
}
