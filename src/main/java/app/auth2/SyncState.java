/*
 * Root of the sync states: one final flag, changed only by building a copy through copyWith.
 */
package app.auth2;

import org.jetbrains.annotations.NotNull;

public abstract class SyncState {
    public final boolean flag;

    public SyncState(boolean flag) {
        this.flag = flag;
    }

    @NotNull
    public abstract SyncState copyWith(boolean flag);
}
