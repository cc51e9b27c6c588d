/*
 * Routes progress-state events to an EditorRootView. The static block fills the main-thread table
 * with two export keys and two loading keys, each mapped to a call object, and sets the init call;
 * the getters hand these tables to the event system. Each dispatch method casts the listener
 * object to EditorRootView and forwards the ProgressState model from the event set. Export keys
 * lead to onExportStateChanged and loading keys to onLoadingDataStateChanged. applyThreadedLoading
 * instead posts main-thread tasks for whichever key groups the event set reports as init calls.
 */
package ly.img.android.pesdk.ui.widgets;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $EditorRootView_EventAccessor implements EventAccessorInterface {

    /**
     * Three tables keyed by event name, kept in key order by TreeMap. Only the main-thread table
     * receives entries; the synchrony and worker-thread tables stay empty.
     */
    private static final TreeMap<String, Call> synchronyCalls;
    private static final TreeMap<String, Call> mainThreadCalls;
    private static final TreeMap<String, Call> workerThreadCalls;
    /**
     * Not final, but within this class it is assigned only once, in the static block.
     */
    private static Call initCall;

    static {
        synchronyCalls = new TreeMap<>();
        mainThreadCalls = new TreeMap<>();
        workerThreadCalls = new TreeMap<>();
        mainThreadCalls.put("ProgressState.EXPORT_FINISH", new ly.img.android.pesdk.ui.panels.ViewEventCall(28));
        mainThreadCalls.put("ProgressState.EXPORT_START", new ly.img.android.pesdk.ui.panels.ViewEventCall(29));
        mainThreadCalls.put("ProgressState.LOADING_FINISH", new WidgetEventCall(0));
        mainThreadCalls.put("ProgressState.LOADING_START", new WidgetEventCall(1));
        initCall = new WidgetEventCall(2);
    }

    public static void dispatchExportState(EventSetInterface eventSet, Object obj, boolean z) {
        applyExportState(eventSet, obj, z);
    }

    public static void dispatchExportStateRefresh(EventSetInterface eventSet, Object obj, boolean z) {
        applyExportStateRefresh(eventSet, obj, z);
    }

    public static void dispatchLoadingState(EventSetInterface eventSet, Object obj, boolean z) {
        applyLoadingState(eventSet, obj, z);
    }

    public static void dispatchLoadingStateRefresh(EventSetInterface eventSet, Object obj, boolean z) {
        applyLoadingStateRefresh(eventSet, obj, z);
    }

    public static void dispatchThreadedLoading(EventSetInterface eventSet, Object obj, boolean z) {
        applyThreadedLoading(eventSet, obj, z);
    }

    /**
     * The boolean is ignored here and in the refresh variant, so both export dispatch paths end in
     * the same handler call.
     */
    private static void applyExportState(EventSetInterface eventSet, Object obj, boolean z) {
        ((EditorRootView) obj).onExportStateChanged(
                eventSet.getStateModel(ProgressState.class));
    }

    private static void applyExportStateRefresh(EventSetInterface eventSet, Object obj, boolean z) {
        ((EditorRootView) obj).onExportStateChanged(
                eventSet.getStateModel(ProgressState.class));
    }

    private static void applyLoadingState(EventSetInterface eventSet, Object obj, boolean z) {
        ((EditorRootView) obj).onLoadingDataStateChanged(
                eventSet.getStateModel(ProgressState.class));
    }

    private static void applyLoadingStateRefresh(EventSetInterface eventSet, Object obj,
            boolean z) {
        ((EditorRootView) obj).onLoadingDataStateChanged(
                eventSet.getStateModel(ProgressState.class));
    }

    /**
     * Calls no handler directly. It schedules main-thread tasks built from the view and the event
     * set, so this method itself never touches the view.
     */
    private static void applyThreadedLoading(EventSetInterface eventSet, Object obj, boolean z) {
        EditorRootView editorRootView = (EditorRootView) obj;
        // Each key group is posted at most once per call, even when both of its keys are init
        // calls.
        if (eventSet.hasInitCall("ProgressState.EXPORT_START") || eventSet.hasInitCall("ProgressState.EXPORT_FINISH")) {
            ThreadUtils.runOnMainThread(new $EditorRootView_EventAccessor$1(editorRootView, eventSet));
        }
        if (eventSet.hasInitCall("ProgressState.LOADING_START") || eventSet.hasInitCall("ProgressState.LOADING_FINISH")) {
            ThreadUtils.runOnMainThread(new $EditorRootView_EventAccessor$2(editorRootView, eventSet));
        }
    }

    @Override
    @NonNull
    public Call getInitCall() {
        // The getters return the static fields themselves, so a change to a returned map is seen
        // by every instance.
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
