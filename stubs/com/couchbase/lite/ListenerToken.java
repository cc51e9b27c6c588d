// Stand-in for Couchbase Lite: what adding a listener returns; give it back to remove it.
package com.couchbase.lite;

public class ListenerToken {
    /** The live query this token runs (query listeners only). */
    LiveQuery liveQuery;
    /** Where the listener is registered. */
    Object owner;

    public void remove() {
        if (owner instanceof Database) ((Database) owner).removeChangeListener(this);
        else if (owner instanceof Query) ((Query) owner).removeChangeListener(this);
        else if (owner instanceof Replicator) ((Replicator) owner).removeChangeListener(this);
        else if (liveQuery != null) liveQuery.stop();
    }
}
