/*
 * Abstract SyncState subtype with no state of its own; it only passes the flag up.
 */
package app.auth2;

public abstract class BooleanState extends SyncState {

    public BooleanState(boolean flag) {
        super(flag);
    }
}
