// Stand-in for Couchbase Lite: values for a query's named parameters.
package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;

public class Parameters {
    private final Map<String, Object> values = new HashMap<>();

    public Parameters() { }

    public Parameters(Parameters other) { if (other != null) values.putAll(other.values); }

    public Object getValue(String name) { return values.get(name); }

    public Parameters setValue(String name, Object value) { values.put(name, value); return this; }

    public Parameters setString(String name, String value) { return setValue(name, value); }

    public Parameters setInt(String name, int value) { return setValue(name, value); }

    public Parameters setLong(String name, long value) { return setValue(name, value); }

    public Parameters setDouble(String name, double value) { return setValue(name, value); }

    public Parameters setBoolean(String name, boolean value) { return setValue(name, value); }
}
