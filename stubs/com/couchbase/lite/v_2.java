// Stand-in for Couchbase Lite: the database class under its renamed name. The configuration
// may be a DatabaseConfiguration or the app's own configuration holder (then the default
// directory is used).
package com.couchbase.lite;

public class v_2 extends Database {
    public v_2(String name) throws CouchbaseLiteException { super(name, new DatabaseConfiguration()); }

    public v_2(String name, Object config) throws CouchbaseLiteException {
        super(name, config instanceof DatabaseConfiguration ? ((DatabaseConfiguration) config).getDirectory() : null);
    }
}
