// Stand-in for Couchbase Lite: a query after its order by.
package com.couchbase.lite;

public class c0_2 extends q0 {
    c0_2(d_2 base) { super(base); }
}
