/*
 * A sync-in-progress state holding a non-null progress value; copyWith reuses the same progress
 * and swaps only the flag.
 */
package app.auth2;

import com.obmevia.sightplanlib.useCases.synchronization.SyncEvent;

import org.jetbrains.annotations.NotNull;

public final class ProgressSyncing extends ProgressState2 {
    public final SyncEvent.Progress progress;

    public ProgressSyncing(@NotNull SyncEvent.Progress progress, boolean flag) {
        super(flag);
        this.progress = progress;
    }

    @Override
    @NotNull
    public SyncState copyWith(boolean flag) {
        return new ProgressSyncing(this.progress, flag);
    }
}
