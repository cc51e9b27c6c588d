/*
 * Drives VideoState from load, trim, source-info and export events, all handled synchronously on
 * the calling thread. Five events, the four trim times and source info, collapse into one
 * onVideoTrimLengthChanges call, while source changes and export start have their own methods. The
 * init call checks the same seven events in a fixed order: source change, then trim length, then
 * export start. A state initialized with all of them flagged therefore sees the source before its
 * trim length is recomputed, and both before export starts. Nothing is posted to the main thread,
 * and the main-thread and worker tables stay empty.
 */
package ly.img.android.pesdk.backend.model.state;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

/**
 * Routes state events to the matching {@link VideoState} handlers.
 *
 * @see EventSetInterface
 * @see VideoState
 */
public class $VideoState_EventAccessor implements EventAccessorInterface {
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

    private static void startExportBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((VideoState) target).onStartExport();
    }

    private static void sourceChangedBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((VideoState) target).onSourceChanged();
    }

    /**
     * Registered for LoadState.SOURCE_INFO in the static block; the four trim-time events use the
     * handlers below.
     */
    private static void trimTimeChangedBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((VideoState) target).onVideoTrimLengthChanges();
    }

    private static void startTimeChangedBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((VideoState) target).onVideoTrimLengthChanges();
    }

    private static void endTimeChangedBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((VideoState) target).onVideoTrimLengthChanges();
    }

    private static void maxTimeChangedBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((VideoState) target).onVideoTrimLengthChanges();
    }

    private static void minTimeChangedBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        ((VideoState) target).onVideoTrimLengthChanges();
    }

    // Runs the handlers whose events are flagged as init calls in the event set.
    private static void initVideoStateBody(EventSetInterface eventSet, final Object target, boolean waitUntilStable) {
        final VideoState targetModel = (VideoState) target;
        if (eventSet.hasInitCall("LoadSettings.SOURCE")) {
            targetModel.onSourceChanged();
        }
        // Five flags share one branch, so onVideoTrimLengthChanges runs at most once per init call
        // even if several are flagged. For example, START_TIME and END_TIME both set still yield
        // one call.
        if (eventSet.hasInitCall("TrimSettings.START_TIME") || eventSet.hasInitCall("TrimSettings.END_TIME") || eventSet.hasInitCall("TrimSettings.MIN_TIME") || eventSet.hasInitCall("TrimSettings.MAX_TIME") || eventSet.hasInitCall("LoadState.SOURCE_INFO")) {
            targetModel.onVideoTrimLengthChanges();
        }
        if (eventSet.hasInitCall("EditorSaveState.EXPORT_START")) {
            targetModel.onStartExport();
        }
    }

    static {
        // Keys sort by name in the TreeMap, so iteration over this table follows the strings, not
        // the order of these put calls.
        synchronyCalls.put("EditorSaveState.EXPORT_START", $VideoState_EventAccessor::startExportBody);
        synchronyCalls.put("LoadSettings.SOURCE", $VideoState_EventAccessor::sourceChangedBody);
        synchronyCalls.put("LoadState.SOURCE_INFO", $VideoState_EventAccessor::trimTimeChangedBody);
        synchronyCalls.put("TrimSettings.END_TIME", $VideoState_EventAccessor::endTimeChangedBody);
        synchronyCalls.put("TrimSettings.MAX_TIME", $VideoState_EventAccessor::maxTimeChangedBody);
        synchronyCalls.put("TrimSettings.MIN_TIME", $VideoState_EventAccessor::minTimeChangedBody);
        synchronyCalls.put("TrimSettings.START_TIME", $VideoState_EventAccessor::startTimeChangedBody);
        initCall = $VideoState_EventAccessor::initVideoStateBody;
    }
}
