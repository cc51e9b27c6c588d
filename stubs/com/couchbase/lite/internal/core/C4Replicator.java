// Stand-in for Couchbase Lite: the replication engine handle of a replicator: m() starts it,
// n() stops it, j() is its current raw status. The engine itself is the stand-in's
// ReplicationEngine (plain HTTP push and pull).
package com.couchbase.lite.internal.core;

public class C4Replicator {
    /** What runs the replication. */
    public interface Engine {
        void start();

        void stop();

        C4ReplicatorStatus status();
    }

    private final Engine engine;

    public C4Replicator(Engine engine) { this.engine = engine; }

    /** Starts (or restarts) replicating. */
    public void m() { engine.start(); }

    /** Stops replicating. */
    public void n() { engine.stop(); }

    /** Current raw status. */
    public C4ReplicatorStatus j() { return engine.status(); }

    public Engine engine() { return engine; }
}
