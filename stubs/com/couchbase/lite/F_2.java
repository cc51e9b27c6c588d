// Stand-in for Couchbase Lite: binary operators of query expressions.
package com.couchbase.lite;

public enum F_2 {
    Add, Between, Divide, EqualTo, GreaterThan, GreaterThanOrEqualTo, In, Is, IsNot, LessThan,
    LessThanOrEqualTo, Like, Matches, Modulus, Multiply, NotEqualTo, Subtract, RegexLike
}
