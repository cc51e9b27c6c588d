// Stand-in for Couchbase Lite: the array class under its renamed name; every array the
// stand-in hands out is an m.
package com.couchbase.lite;

import java.util.List;

public class m extends Array {
    public m(List<Object> data) { super(data); }
}
