// Stand-in for Couchbase Lite: the base of a document's stored body (what fleece values
// belong to).
package com.couchbase.lite.internal;

public class o { }
