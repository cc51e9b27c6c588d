// Stand-in for Couchbase Lite: binary operators of query expressions.
package com.couchbase.lite;

public enum F_2 { EqualTo, NotEqualTo, GreaterThan, GreaterThanOrEqualTo, In, LessThan, LessThanOrEqualTo, Like }
