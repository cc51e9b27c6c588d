/*
 * RxJava Action whose integer id, set at construction, decides what run does when the action
 * fires. Most ids write one fixed message through Timber at debug or verbose level. Two ids do
 * work of their own instead, and one does nothing. An unknown id does not fail; it falls through
 * to the default message.
 */
package app.emitters;

import com.obmevia.sightplanmobile.authentication.domain.RestartSyncSessionUseCaseImpl;

import io.reactivex.rxjava3.functions.Action;

import timber.log.Timber;

public final class LoggingAction implements Action {
    /**
     * Fixed at construction; the switch in run reads it on every call.
     */
    public final int id;

    public LoggingAction(int id) {
        this.id = id;
    }

    /**
     * Does nothing; id 9 calls it so that the action completes without side effects.
     */
    private final void noOp() {
    }

    @Override
    public final void run() {
        switch (id) {
            case 0:
                Timber.d("Project list loaded (OnComplete)");
                return;
            case 1:
                Timber.d("Successfully generated Time Event");
                return;
            case 2:
                Timber.v("Project tasks live query started successfully");
                return;
            case 3:
                Timber.v("Comments live query started successfully");
                return;
            case 4:
                Timber.v("Successfully reprioritized tasks");
                return;
            case 5:
                Timber.v("Starting sync for error!");
                return;
            case 6:
                Timber.v("Initial sync has successfully started. Waiting until sync goes idle");
                return;
            case 7:
                Timber.d("Live Query successfully started");
                return;
            // Ids 8 and 9 run other classes' actions instead of logging: 8 the sync restart
            // (RestartSyncSessionUseCaseImpl's action, run here on the calling thread), 9 the
            // long-request timer's empty completion.
            case 8:
                // blockingAwait waits on the calling thread until the returned Completable
                // finishes and rethrows its error. So run only returns once the restart has
                // completed.
                new RestartSyncSessionUseCaseImpl().invoke().blockingAwait();
                return;
            case 9:
                noOp();
                return;
            case 10:
                Timber.v("Successfully uploaded attachments");
                return;
            case 11:
                // Id 11 breaks out of the switch, so it neither logs nor runs anything.
                break;
            case 12:
                Timber.v("Successfully disconnected call");
                return;
            case 13:
                Timber.v("Stopping User Session validity checks");
                return;
            case 14:
                Timber.v("OnCompleted - User Session validity checker");
                return;
            case 15:
                Timber.d("Project successfully reopened");
                return;
            case 16:
                Timber.d("Project successfully closed");
                return;
            // Any id not listed above, including negative ids and ids above 16, logs this message.
            default:
                Timber.d("Successfully created requests for transfer docs");
        }
    }
}
