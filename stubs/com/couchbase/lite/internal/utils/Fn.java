// Stand-in for Couchbase Lite: small callback shapes.
package com.couchbase.lite.internal.utils;

public final class Fn {
    private Fn() { }

    public interface Consumer<T> {
        void accept(T value);
    }

    public interface Provider<T> {
        T execute();
    }

    public interface Runner {
        void a();
    }
}
