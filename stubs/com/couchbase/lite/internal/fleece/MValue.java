// Stand-in for Couchbase Lite: a stored value with a delegate that turns it into objects.
package com.couchbase.lite.internal.fleece;

public class MValue {
    /** Converts stored values (the app's delegate class implements it). */
    public interface Delegate { }

    /** The delegate the app registers at start. */
    public static Delegate handler;

    public final Object value;

    public MValue(Object value) { this.value = value; }
}
