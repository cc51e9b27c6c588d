// Stand-in for Couchbase Lite: an index description. The stand-in's queries scan all
// documents, so indexes are kept only by name.
package com.couchbase.lite;

public interface Index { }
