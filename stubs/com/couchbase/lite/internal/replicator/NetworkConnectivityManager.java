// Stand-in for Couchbase Lite: tells observers when the network comes and goes.
package com.couchbase.lite.internal.replicator;

public class NetworkConnectivityManager {
    public interface Observer {
        void onConnectivityChanged(boolean connected);
    }
}
