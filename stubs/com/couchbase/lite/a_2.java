// Stand-in for Couchbase Lite: marks a replicator as running on a database (kept in the
// database's set i while the replicator runs).
package com.couchbase.lite;

public class a_2 {
    public final c database;
    public final Replicator replicator;
    public final Object owner;
    public final int kind;

    public a_2(c database, Replicator replicator, Object owner, int kind) {
        this.database = database;
        this.replicator = replicator;
        this.owner = owner;
        this.kind = kind;
    }
}
