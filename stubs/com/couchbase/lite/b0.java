// Stand-in for Couchbase Lite: the mutable document under its renamed name; b0(database,
// id, data) as the app builds it (null id: a new random id).
package com.couchbase.lite;

import java.util.Map;

public class b0 extends MutableDocument {
    public b0(Database database, String id, Map<String, Object> data) { super(database, id, data); }
}
