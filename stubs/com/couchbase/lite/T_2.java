// Stand-in for Couchbase Lite: a live query's state.
package com.couchbase.lite;

public enum T_2 { STOPPED, STARTED, SCHEDULED }
