// Stand-in for Couchbase Lite: told when a replicator's status changes. The app receives the
// change in its own holder class: primary = the replicator, secondary = the status holder
// (first: activity level g, second: progress h, third: error u_2 or null).
package com.couchbase.lite;

public interface ReplicatorChangeListener {
    void a(app.di2.CameraDispatcher change);
}
