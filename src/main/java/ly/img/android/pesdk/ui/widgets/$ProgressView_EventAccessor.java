/*
 * Feeds export and loading progress into a ProgressView. The static block registers five
 * ProgressState keys in the main-thread table and creates the init call, leaving the other two
 * tables empty. Four dispatch methods forward the ProgressState model to onExportStateChanged, and
 * one forwards it to onExportProgressChanged. applyThreadedProgress posts main-thread tasks for
 * the init calls that the event set reports.
 */
package ly.img.android.pesdk.ui.widgets;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $ProgressView_EventAccessor implements EventAccessorInterface {

    /**
     * Event-name tables shared by every instance; their entries are added in the static block.
     */
    private static final TreeMap<String, Call> synchronyCalls;
    private static final TreeMap<String, Call> mainThreadCalls;
    private static final TreeMap<String, Call> workerThreadCalls;
    private static Call initCall;

    static {
        synchronyCalls = new TreeMap<>();
        mainThreadCalls = new TreeMap<>();
        workerThreadCalls = new TreeMap<>();
        mainThreadCalls.put("ProgressState.EXPORT_FINISH", new WidgetEventCall(7));
        // EXPORT_PROGRESS is the only key here that is not a start or finish event, and the
        // threaded path handles it in a branch of its own.
        mainThreadCalls.put("ProgressState.EXPORT_PROGRESS", new WidgetEventCall(8));
        mainThreadCalls.put("ProgressState.EXPORT_START", new WidgetEventCall(9));
        mainThreadCalls.put("ProgressState.LOADING_FINISH", new WidgetEventCall(10));
        mainThreadCalls.put("ProgressState.LOADING_START", new WidgetEventCall(11));
        initCall = new WidgetEventCall(12);
    }

    /**
     * The four export-state dispatchers have the same effect: each reads the ProgressState model
     * and calls onExportStateChanged, ignoring the boolean.
     */
    public static void dispatchExportState(EventSetInterface eventSet, Object obj, boolean z) {
        applyExportState(eventSet, obj, z);
    }

    public static void dispatchExportStateSecond(EventSetInterface eventSet, Object obj, boolean z) {
        applyExportStateSecond(eventSet, obj, z);
    }

    public static void dispatchExportStateThird(EventSetInterface eventSet, Object obj, boolean z) {
        applyExportStateThird(eventSet, obj, z);
    }

    public static void dispatchExportStateFourth(EventSetInterface eventSet, Object obj, boolean z) {
        applyExportStateFourth(eventSet, obj, z);
    }

    /**
     * The only path in this class to onExportProgressChanged.
     */
    public static void dispatchExportProgress(EventSetInterface eventSet, Object obj, boolean z) {
        applyExportProgress(eventSet, obj, z);
    }

    public static void dispatchThreadedProgress(EventSetInterface eventSet, Object obj, boolean z) {
        applyThreadedProgress(eventSet, obj, z);
    }

    private static void applyExportStateFourth(EventSetInterface eventSet, Object obj, boolean z) {
        ((ProgressView) obj).onExportStateChanged(
                eventSet.getStateModel(ProgressState.class));
    }

    private static void applyExportProgress(EventSetInterface eventSet, Object obj, boolean z) {
        ((ProgressView) obj).onExportProgressChanged(
                eventSet.getStateModel(ProgressState.class));
    }

    private static void applyExportState(EventSetInterface eventSet, Object obj, boolean z) {
        ((ProgressView) obj).onExportStateChanged(
                eventSet.getStateModel(ProgressState.class));
    }

    private static void applyExportStateThird(EventSetInterface eventSet, Object obj, boolean z) {
        ((ProgressView) obj).onExportStateChanged(
                eventSet.getStateModel(ProgressState.class));
    }

    private static void applyExportStateSecond(EventSetInterface eventSet, Object obj, boolean z) {
        ((ProgressView) obj).onExportStateChanged(
                eventSet.getStateModel(ProgressState.class));
    }

    /**
     * All four start and finish keys share one task, so a set holding several of them still posts
     * one task for them. Progress, when present, adds a second task posted after it. For example,
     * init calls for EXPORT_START and EXPORT_PROGRESS post two tasks, the state task first.
     */
    private static void applyThreadedProgress(EventSetInterface eventSet, Object obj, boolean z) {
        ProgressView progressView = (ProgressView) obj;
        if (eventSet.hasInitCall("ProgressState.EXPORT_START") ||
                eventSet.hasInitCall("ProgressState.EXPORT_FINISH") ||
                eventSet.hasInitCall("ProgressState.LOADING_START") ||
                eventSet.hasInitCall("ProgressState.LOADING_FINISH")) {
            ThreadUtils.runOnMainThread(new $ProgressView_EventAccessor$1(progressView, eventSet));
        }
        if (eventSet.hasInitCall("ProgressState.EXPORT_PROGRESS")) {
            ThreadUtils.runOnMainThread(new $ProgressView_EventAccessor$2(progressView, eventSet));
        }
    }

    @Override
    @NonNull
    public Call getInitCall() {
        // The same static init call is returned for every instance.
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
