// Stand-in for Couchbase Lite: compound operators of query expressions.
package com.couchbase.lite;

public enum H_2 { And, Or, Not }
