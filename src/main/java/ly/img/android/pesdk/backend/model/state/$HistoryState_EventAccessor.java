/*
 * Lets HistoryState react to changes of the load source. The same onSourceInfoChanged method runs
 * when the source event arrives and, at initialization, when that event is flagged as an init
 * call. Both routes reach it on the main thread: one through the main-thread table, the other by
 * posting through ThreadUtils. The synchronous and worker tables stay empty.
 */
package ly.img.android.pesdk.backend.model.state;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to the matching {@link HistoryState} handlers.
 *
 * @see EventSetInterface
 * @see HistoryState
 */
public class $HistoryState_EventAccessor implements EventAccessorInterface {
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

    // Runs the handlers whose events are flagged as init calls in the event set.
    private static void initSourceInfoBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        final HistoryState targetModel = (HistoryState) target;
        // Posted to the main thread so the init path matches the thread the registered main-thread
        // handler uses.
        if (eventSet.hasInitCall("LoadSettings.SOURCE")) {
            ThreadUtils.runOnMainThread(new Runnable() {
                public void run() {
                    targetModel.onSourceInfoChanged();
                }
            });
        }
    }

    private static void onSourceInfoChangedBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((HistoryState) target).onSourceInfoChanged();
    }

    static {
        // This is the only entry in any table here. The key must match the string tested in
        // initSourceInfoBody for init and later events to take the same route.
        mainThreadCalls.put("LoadSettings.SOURCE", $HistoryState_EventAccessor::onSourceInfoChangedBody);
        initCall = $HistoryState_EventAccessor::initSourceInfoBody;
    }
}
