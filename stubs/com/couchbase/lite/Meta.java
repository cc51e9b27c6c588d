// Stand-in for Couchbase Lite: document metadata expressions.
package com.couchbase.lite;

public final class Meta {
    private Meta() { }

    public static final Y_2 id = new Y_2("id");
    public static final Y_2 revisionID = new Y_2("revisionID");
    public static final Y_2 sequence = new Y_2("sequence");
    public static final Y_2 deleted = new Y_2("deleted");
    public static final Y_2 expiration = new Y_2("expiration");
}
