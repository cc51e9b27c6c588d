/*
 * Keeps a TrimSlider in step with the video composition and the playback time. The static block
 * puts two VideoCompositionSettings keys and one VideoState key in the main-thread table and
 * creates the init call. Two dispatchers call updateVideoList and one calls onUpdateCurrentTime;
 * none of them reads a state model or the boolean. applyTimeThreaded posts main-thread tasks for
 * the init calls that the event set reports.
 */
package ly.img.android.pesdk.ui.widgets;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $TrimSlider_EventAccessor implements EventAccessorInterface {

    private static final TreeMap<String, Call> synchronyCalls;
    private static final TreeMap<String, Call> mainThreadCalls;
    private static final TreeMap<String, Call> workerThreadCalls;
    private static Call initCall;

    static {
        synchronyCalls = new TreeMap<>();
        mainThreadCalls = new TreeMap<>();
        workerThreadCalls = new TreeMap<>();
        // A video-list change and a start-time change are separate keys, but applyTimeThreaded
        // groups them into one branch.
        mainThreadCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED",
                new WidgetEventCall(15));
        mainThreadCalls.put("VideoCompositionSettings.VIDEO_START_TIME",
                new WidgetEventCall(16));
        mainThreadCalls.put("VideoState.PRESENTATION_TIME", new WidgetEventCall(17));
        initCall = new WidgetEventCall(18);
    }

    public static void dispatchVideoListUpdate(EventSetInterface eventSet, Object obj,
            boolean z) {
        applyVideoListUpdate(eventSet, obj, z);
    }

    public static void dispatchTimeThreaded(EventSetInterface eventSet, Object obj, boolean z) {
        applyTimeThreaded(eventSet, obj, z);
    }

    public static void dispatchVideoListUpdateAlt(EventSetInterface eventSet, Object obj,
            boolean z) {
        applyVideoListUpdateAlt(eventSet, obj, z);
    }

    public static void dispatchCurrentTimeUpdate(EventSetInterface eventSet, Object obj,
            boolean z) {
        applyCurrentTimeUpdate(eventSet, obj, z);
    }

    /**
     * Both video-list dispatchers end in the same updateVideoList call, so they have the same
     * effect.
     */
    private static void applyVideoListUpdateAlt(EventSetInterface eventSet, Object obj,
            boolean z) {
        ((TrimSlider) obj).updateVideoList();
    }

    private static void applyVideoListUpdate(EventSetInterface eventSet, Object obj,
            boolean z) {
        ((TrimSlider) obj).updateVideoList();
    }

    private static void applyCurrentTimeUpdate(EventSetInterface eventSet, Object obj,
            boolean z) {
        ((TrimSlider) obj).onUpdateCurrentTime();
    }

    /**
     * The time task is posted before the video-list task. With init calls for PRESENTATION_TIME
     * and VIDEO_START_TIME, two tasks are posted in that order. With both video-list keys, only
     * one list task is posted.
     */
    private static void applyTimeThreaded(EventSetInterface eventSet, Object obj, boolean z) {
        TrimSlider trimSlider = (TrimSlider) obj;
        if (eventSet.hasInitCall("VideoState.PRESENTATION_TIME")) {
            ThreadUtils.runOnMainThread(new $TrimSlider_EventAccessor$1(trimSlider));
        }
        if (eventSet.hasInitCall("VideoCompositionSettings.VIDEO_LIST_CHANGED") ||
                eventSet.hasInitCall("VideoCompositionSettings.VIDEO_START_TIME")) {
            ThreadUtils.runOnMainThread(new $TrimSlider_EventAccessor$2(trimSlider));
        }
    }

    @Override
    @NonNull
    public Call getInitCall() {
        // Static init call shared by all instances.
        return initCall;
    }

    @Override
    @NonNull
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    @NonNull
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    @NonNull
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
