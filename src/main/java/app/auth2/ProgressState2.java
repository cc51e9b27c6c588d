/*
 * Abstract SyncState subtype that adds no state; it only forwards the flag.
 */
package app.auth2;

public abstract class ProgressState2 extends SyncState {

    public ProgressState2(boolean flag) {
        super(flag);
    }
}
