package app.sync;

import io.reactivex.rxjava3.functions.Consumer;

import timber.log.Timber;

/**
 * An RxJava consumer that logs that sync went idle.
 */
public final class SyncIdleLogger implements Consumer<Boolean> {
    /**
     * Stateless, so one shared instance serves every subscription.
     */
    public static final SyncIdleLogger INSTANCE = new SyncIdleLogger();

    @Override
    public void accept(Boolean syncIdle) {
        Timber.d("{~~} Sync went idle; emitting replication state");
    }
}
