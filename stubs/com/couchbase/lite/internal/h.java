// Stand-in for Couchbase Lite: network connectivity state (c: connected), d(connected) tells
// the observers.
package com.couchbase.lite.internal;

import com.couchbase.lite.internal.replicator.NetworkConnectivityManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class h {
    public final AtomicBoolean c = new AtomicBoolean(true);
    public final CopyOnWriteArrayList<NetworkConnectivityManager.Observer> observers = new CopyOnWriteArrayList<>();

    public boolean c() { return c.get(); }

    public void d(boolean connected) {
        for (NetworkConnectivityManager.Observer o : observers) o.onConnectivityChanged(connected);
    }
}
