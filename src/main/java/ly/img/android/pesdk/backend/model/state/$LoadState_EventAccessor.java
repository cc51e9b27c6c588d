/*
 * Triggers LoadState.loadSourceInfo, passing the EditorShowState model, when the editor becomes
 * ready or the load source changes. Both events are in the synchronous table, and the init call
 * handles the same two events inline without posting anywhere. On every route, loadSourceInfo
 * therefore runs on the thread that delivers the call. The main-thread and worker-thread tables
 * stay empty.
 */
package ly.img.android.pesdk.backend.model.state;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

/**
 * Routes state events to the matching {@link LoadState} handlers.
 *
 * @see EventSetInterface
 * @see LoadState
 */
public class $LoadState_EventAccessor implements EventAccessorInterface {
    private static EventAccessorInterface.Call initCall;
    private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();
    private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();
    private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

    @Override
    @NonNull
    public Call getInitCall() {
        return initCall;
    }

    @Override
    @NonNull
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    @NonNull
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    @NonNull
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    /**
     * Handler for the readiness event; it does the same as loadSourceInfoFromEditorBody.
     */
    private static void loadSourceInfoSyncBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((LoadState) target).loadSourceInfo(eventSet.<EditorShowState>getStateModel(EditorShowState.class));
    }

    private static void loadSourceInfoFromEditorBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((LoadState) target).loadSourceInfo(eventSet.<EditorShowState>getStateModel(EditorShowState.class));
    }

    // Runs the handlers whose events are flagged as init calls in the event set.
    private static void loadSourceInfoIfReadyBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        final LoadState targetModel = (LoadState) target;
        // If both events are flagged, loadSourceInfo still runs only once, because the two checks
        // share one branch.
        if (eventSet.hasInitCall("EditorShowState.IS_READY") || eventSet.hasInitCall("LoadSettings.SOURCE")) {
            targetModel.loadSourceInfo(eventSet.<EditorShowState>getStateModel(EditorShowState.class));
        }
    }

    static {
        // Both keys lead to the same call. If either key string changes, the matching hasInitCall
        // check must change with it, or init and later events would diverge.
        synchronyCalls.put("EditorShowState.IS_READY", $LoadState_EventAccessor::loadSourceInfoSyncBody);
        synchronyCalls.put("LoadSettings.SOURCE", $LoadState_EventAccessor::loadSourceInfoFromEditorBody);
        initCall = $LoadState_EventAccessor::loadSourceInfoIfReadyBody;
    }
}
