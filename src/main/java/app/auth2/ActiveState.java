/*
 * A flag-only sync state whose copyWith returns another ActiveState, so only the flag changes.
 */
package app.auth2;

import org.jetbrains.annotations.NotNull;

public final class ActiveState extends BooleanState {
    public ActiveState(boolean flag) {
        super(flag);
    }

    @Override
    @NotNull
    public SyncState copyWith(boolean flag) {
        return new ActiveState(flag);
    }
}
