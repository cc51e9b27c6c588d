/*
 * Keeps VideoCompositionSettings in step with the video source. A change of the load source calls
 * onSourceChanged synchronously, and available source info calls onSourceInfoAvailable on the main
 * thread. The init call mirrors that split: it runs onSourceChanged inline and posts
 * onSourceInfoAvailable through ThreadUtils, so each reaction keeps the same thread whether
 * triggered at initialization or by a later event. No worker-thread handlers are registered.
 */
package ly.img.android.pesdk.backend.model.state;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to the matching {@link VideoCompositionSettings} handlers.
 *
 * @see EventSetInterface
 * @see VideoCompositionSettings
 */
public class $VideoCompositionSettings_EventAccessor implements EventAccessorInterface {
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

    private static void onSourceInfoAvailableBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((VideoCompositionSettings) target).onSourceInfoAvailable();
    }

    private static void onSourceChangedBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((VideoCompositionSettings) target).onSourceChanged();
    }

    // Runs the handlers whose events are flagged as init calls in the event set.
    private static void dispatchSourceInitBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        final VideoCompositionSettings targetModel = (VideoCompositionSettings) target;
        // Checked first and run inline, so when both events are flagged, onSourceChanged finishes
        // before onSourceInfoAvailable is even queued.
        if (eventSet.hasInitCall("LoadSettings.SOURCE")) {
            targetModel.onSourceChanged();
        }
        if (eventSet.hasInitCall("LoadState.SOURCE_INFO")) {
            // Posted rather than called directly, to match the main-thread table entry for the
            // same event.
            ThreadUtils.runOnMainThread(new Runnable() {
                public void run() {
                    targetModel.onSourceInfoAvailable();
                }
            });
        }
    }

    static {
        // Neither handler reads a state model from the event set; both only notify the target.
        synchronyCalls.put("LoadSettings.SOURCE", $VideoCompositionSettings_EventAccessor::onSourceChangedBody);
        mainThreadCalls.put("LoadState.SOURCE_INFO", $VideoCompositionSettings_EventAccessor::onSourceInfoAvailableBody);
        initCall = $VideoCompositionSettings_EventAccessor::dispatchSourceInitBody;
    }
}
