// Stand-in for Couchbase Lite: the document class under its renamed name; every stored
// document the stand-in hands out is a z_2.
package com.couchbase.lite;

import java.util.Map;

public class z_2 extends Document {
    z_2(Database database, String id, String revisionId, long sequence, Map<String, Object> props) {
        super(database, id, revisionId, sequence, props);
    }

    z_2(Database database, String id, String revisionId, long sequence, java.util.LinkedHashMap<String, Object> stored, boolean shared) {
        super(database, id, revisionId, sequence, stored, shared);
    }
}
