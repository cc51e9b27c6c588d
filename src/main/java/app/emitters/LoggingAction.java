package app.emitters;

import com.obmevia.sightplanmobile.authentication.domain.RestartSyncSessionUseCaseImpl;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.ui.TaskCreationTalkViewModel;

import io.reactivex.rxjava3.functions.Action;

import timber.log.Timber;

public final class LoggingAction implements Action {
    public final int id;

    public LoggingAction(int id) {
        this.id = id;
    }

    private final void noOp() {
    }

    @Override
    public final void run() {
        // The id fixed at construction selects the message. Ids outside 0 to 16 fall through to
        // the default message.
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
            // Ids 8 and 9 call static lambda bodies in other classes instead of logging.
            case 8:
                RestartSyncSessionUseCaseImpl.restartSyncSession$lambda$8();
                return;
            case 9:
                TaskCreationTalkViewModel.startRequestTakingTooLongCounterNoOp$lambda$0();
                return;
            case 10:
                Timber.v("Successfully uploaded attachments");
                return;
            // Id 11 does nothing.
            case 11:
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
            default:
                Timber.d("Successfully created requests for transfer docs");
        }
    }
}
