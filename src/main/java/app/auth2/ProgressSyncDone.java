/*
 * A finished-sync state that keeps the last progress value, which may be null, and carries it
 * unchanged through copyWith.
 */
package app.auth2;

import com.obmevia.sightplanlib.useCases.synchronization.SyncEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProgressSyncDone extends ProgressState2 {
    /**
     * Nullable here, unlike in ProgressSyncing, so callers must check it before use.
     */
    @Nullable
    public final SyncEvent.Progress progress;

    public ProgressSyncDone(@Nullable SyncEvent.Progress progress, boolean flag) {
        super(flag);
        this.progress = progress;
    }

    @Override
    @NotNull
    public SyncState copyWith(boolean flag) {
        return new ProgressSyncDone(this.progress, flag);
    }
}
