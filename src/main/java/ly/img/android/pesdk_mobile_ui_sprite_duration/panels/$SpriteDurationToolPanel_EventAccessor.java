/*
 * Declares which named events reach SpriteDurationToolPanel and supplies the static handlers that
 * run for them. Event names map to Call objects in three sorted maps, returned by
 * getSynchronyCalls, getMainThreadCalls and getWorkerThreadCalls, plus a single init call. All of
 * these are held in static fields. Each public static entry point forwards its arguments unchanged
 * to a private lambda method. That method casts the context to the panel and then does one of
 * three things: refreshes the menu from HistoryState, reports a play-state change, or passes the
 * shared callback to setTimeOut unless the event was silent.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.widgets.buttons.ButtonEventCall;
import ly.img.android.pesdk.utils.ThreadUtils;

@SuppressWarnings("all")
public class $SpriteDurationToolPanel_EventAccessor implements EventAccessorInterface {
    /**
     * One callback instance shared by every scheduling handler; each non-silent schedule passes
     * this same object, together with the panel, to setTimeOut.
     */
    private static final EventSetInterface.TimeOutCallback onSettingsChangedEvents =
            new ly.img.android.pesdk.backend.model.state.CropTimeOutCallback(12);

    /**
     * Backs getSynchronyCalls; TreeMap keeps keys in ascending string order regardless of
     * insertion order, e.g. SpriteLayer.END_TIME sorts before SpriteLayer.START_TIME.
     */
    private static final TreeMap<String, Call> synchronyCalls =
            new TreeMap<String, Call>();

    static {

        synchronyCalls.put("SpriteLayer.END_TIME", new ButtonEventCall(
            17));
        synchronyCalls.put("SpriteLayer.START_TIME", new ButtonEventCall(
            18));
        synchronyCalls.put("TrimSettings.END_TIME", new ButtonEventCall(
            19));
        synchronyCalls.put("TrimSettings.START_TIME", new ButtonEventCall(
            20));
        synchronyCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED",
                new ButtonEventCall(7));
        synchronyCalls.put("VideoCompositionSettings.VIDEO_START_TIME",
                new ButtonEventCall(8));
        // VideoState.VIDEO_START and VIDEO_STOP are also entered in mainThreadCalls below with
        // different ButtonEventCall arguments, so these two names appear in two maps.
        synchronyCalls.put("VideoState.VIDEO_START", new ButtonEventCall(
            9));
        synchronyCalls.put("VideoState.VIDEO_STOP", new ButtonEventCall(
            10));
    }

    /**
     * Backs getMainThreadCalls: the three HistoryState events and the two VideoState events, five
     * entries in all.
     */
    private static final TreeMap<String, Call> mainThreadCalls =
            new TreeMap<String, Call>();

    static {
        mainThreadCalls.put("HistoryState.HISTORY_CREATED",
                new ButtonEventCall(11));
        mainThreadCalls.put("HistoryState.REDO", new ButtonEventCall(
            12));
        mainThreadCalls.put("HistoryState.UNDO", new ButtonEventCall(
            13));
        mainThreadCalls.put("VideoState.VIDEO_START", new ButtonEventCall(
            14));
        mainThreadCalls.put("VideoState.VIDEO_STOP", new ButtonEventCall(
            15));
    }

    /**
     * Backs getWorkerThreadCalls; no static block adds to it, so the getter returns an empty map
     * unless a caller mutates the returned reference.
     */
    private static final TreeMap<String, Call> workerThreadCalls =
            new TreeMap<String, Call>();

    /**
     * Assigned once in the next static block, so after class initialization getInitCall returns
     * the same non-null instance on every call.
     */
    private static Call initCall = null;

    static {
        initCall = new ButtonEventCall(16);
    }

    /**
     * The flag is named hasTimeOutReached here but is passed on as wasSilentEvent, and
     * lambdaPlayStateOrHistoryChanged never reads it.
     */
    public static void onPlayStateOrHistoryChanged(EventSetInterface eventSet, Object context,
            boolean hasTimeOutReached) {
        lambdaPlayStateOrHistoryChanged(eventSet, context, hasTimeOutReached);
    }

    public static void onUndoChanged(EventSetInterface eventSet, Object context, boolean isSilent) {
        lambdaUndoChanged(eventSet, context, isSilent);
    }

    public static void scheduleSettingsRefresh(EventSetInterface eventSet, Object context,
            boolean isSilent) {
        lambdaScheduleSettingsRefresh(eventSet, context, isSilent);
    }

    public static void scheduleSpriteRefresh(EventSetInterface eventSet, Object context,
            boolean isSilent) {
        lambdaScheduleSpriteRefresh(eventSet, context, isSilent);
    }

    public static void onRedoChanged(EventSetInterface eventSet, Object context, boolean isSilent) {
        lambdaRedoChanged(eventSet, context, isSilent);
    }

    public static void scheduleOverlayRefresh(EventSetInterface eventSet, Object context,
            boolean isSilent) {
        lambdaScheduleOverlayRefresh(eventSet, context, isSilent);
    }

    public static void onSettingsChanged(EventSetInterface eventSet, Object context) {
        lambdaSettingsChanged(eventSet, context);
    }

    public static void scheduleTrimRefresh(EventSetInterface eventSet, Object context,
            boolean isSilent) {
        lambdaScheduleTrimRefresh(eventSet, context, isSilent);
    }

    public static void onVideoPlayStateChanged(EventSetInterface eventSet, Object context,
            boolean isSilent) {
        lambdaVideoPlayStateChanged(eventSet, context, isSilent);
    }

    public static void scheduleCompositionRefresh(EventSetInterface eventSet, Object context,
            boolean isSilent) {
        lambdaScheduleCompositionRefresh(eventSet, context, isSilent);
    }

    public static void onHistoryCreatedMenu(EventSetInterface eventSet, Object context,
            boolean isSilent) {
        lambdaHistoryCreatedMenu(eventSet, context, isSilent);
    }

    public static void onVideoStateChanged(EventSetInterface eventSet, Object context,
            boolean isSilent) {
        lambdaVideoStateChanged(eventSet, context, isSilent);
    }

    /**
     * The cast requires context to be a SpriteDurationToolPanel, otherwise it throws
     * ClassCastException; a null context passes the cast and then fails with NullPointerException
     * on the call.
     */
    private static void lambdaSettingsChanged(EventSetInterface esi, Object context) {
        SpriteDurationToolPanel panel = (SpriteDurationToolPanel) context;
        panel.onSettingsChangedEvents();
        return;
    }

    /**
     * With wasSilentEvent true the method returns before setTimeOut, so nothing is scheduled; with
     * false it calls setTimeOut(100, panel, onSettingsChangedEvents). The cast still runs first,
     * so a wrong context type throws even for a silent event.
     */
    private static void lambdaScheduleOverlayRefresh(EventSetInterface esi, Object context,
            boolean wasSilentEvent) {
        SpriteDurationToolPanel panel = (SpriteDurationToolPanel) context;
        if (wasSilentEvent) return;
        esi.setTimeOut(100, panel, onSettingsChangedEvents);
    }

    /**
     * Reads HistoryState from esi at call time and passes it to onMenuChanged; the flag is
     * ignored, as in the other menu handlers.
     */
    private static void lambdaHistoryMenuRefresh(EventSetInterface esi, Object context,
            boolean wasSilentEvent) {
        SpriteDurationToolPanel panel = (SpriteDurationToolPanel) context;
        panel.onMenuChanged(esi.getStateModel(HistoryState.class));
        return;
    }

    private static void lambdaHistoryCreatedMenu(EventSetInterface esi, Object context,
            boolean wasSilentEvent) {
        SpriteDurationToolPanel panel = (SpriteDurationToolPanel) context;
        panel.onMenuChanged(esi.getStateModel(HistoryState.class));
        return;
    }

    private static void lambdaRedoChanged(EventSetInterface esi, Object context,
            boolean wasSilentEvent) {
        SpriteDurationToolPanel panel = (SpriteDurationToolPanel) context;
        panel.onMenuChanged(esi.getStateModel(HistoryState.class));
        return;
    }

    private static void lambdaUndoChanged(EventSetInterface esi, Object context,
            boolean wasSilentEvent) {
        SpriteDurationToolPanel panel = (SpriteDurationToolPanel) context;
        panel.onMenuChanged(esi.getStateModel(HistoryState.class));
        return;
    }

    /**
     * Ignores the flag; it asks esi which event names hasInitCall reports and replays the matching
     * panel updates.
     */
    private static void lambdaPlayStateOrHistoryChanged(EventSetInterface esi, Object context,
            boolean wasSilentEvent) {
        SpriteDurationToolPanel panel = (SpriteDurationToolPanel) context;
        // Play-state step, run directly on the current thread when either VideoState name is
        // reported.
        if (esi.hasInitCall("VideoState.VIDEO_START")
                || esi.hasInitCall("VideoState.VIDEO_STOP"))
            panel.onPlayStateChanged();
        // The menu step covers the three history names plus the same two video names. A reported
        // VIDEO_START therefore triggers both steps, while HistoryState.UNDO alone triggers only
        // this one. The refresh is posted through ThreadUtils.runOnMainThread, and the runnable
        // reads HistoryState when it runs.
        if(esi.hasInitCall("HistoryState.UNDO")
                || esi.hasInitCall("HistoryState.REDO")
                || esi.hasInitCall("HistoryState.HISTORY_CREATED")
                || esi.hasInitCall("VideoState.VIDEO_START")
                || esi.hasInitCall("VideoState.VIDEO_STOP"))
            ThreadUtils.runOnMainThread(new $SpriteDurationToolPanel_EventAccessor$1(
                    panel, esi));
        return;
    }

    /**
     * Same guard and arguments as lambdaScheduleOverlayRefresh; the five scheduling handlers
     * differ only in which entry point calls them.
     */
    private static void lambdaScheduleSettingsRefresh(EventSetInterface esi, Object context,
            boolean wasSilentEvent) {
        SpriteDurationToolPanel panel = (SpriteDurationToolPanel) context;
        if (wasSilentEvent) return;
        esi.setTimeOut(100, panel, onSettingsChangedEvents);
    }

    private static void lambdaScheduleSpriteRefresh(EventSetInterface esi, Object context,
            boolean wasSilentEvent) {
        SpriteDurationToolPanel panel = (SpriteDurationToolPanel) context;
        if (wasSilentEvent) return;
        esi.setTimeOut(100, panel, onSettingsChangedEvents);
    }

    private static void lambdaScheduleCompositionRefresh(EventSetInterface esi, Object context,
            boolean wasSilentEvent) {
        SpriteDurationToolPanel panel = (SpriteDurationToolPanel) context;
        if (wasSilentEvent) return;
        esi.setTimeOut(100, panel, onSettingsChangedEvents);
    }

    private static void lambdaScheduleTrimRefresh(EventSetInterface esi, Object context,
            boolean wasSilentEvent) {
        SpriteDurationToolPanel panel = (SpriteDurationToolPanel) context;
        if (wasSilentEvent) return;
        esi.setTimeOut(100, panel, onSettingsChangedEvents);
    }

    private static void lambdaScheduleAudioRefresh(EventSetInterface esi, Object context,
            boolean wasSilentEvent) {
        SpriteDurationToolPanel panel = (SpriteDurationToolPanel) context;
        if (wasSilentEvent) return;
        esi.setTimeOut(100, panel, onSettingsChangedEvents);
    }

    /**
     * Calls onPlayStateChanged whatever the flag is, unlike lambdaPlayStateOrHistoryChanged, which
     * first checks for the VideoState names.
     */
    private static void lambdaVideoStateChanged(EventSetInterface esi, Object context,
            boolean wasSilentEvent) {
        SpriteDurationToolPanel panel = (SpriteDurationToolPanel) context;
        panel.onPlayStateChanged();
        return;
    }

    private static void lambdaVideoPlayStateChanged(EventSetInterface esi, Object context,
            boolean wasSilentEvent) {
        SpriteDurationToolPanel panel = (SpriteDurationToolPanel) context;
        panel.onPlayStateChanged();
        return;
    }

    private static void lambdaVideoMenuRefresh(EventSetInterface esi, Object context,
            boolean wasSilentEvent) {
        SpriteDurationToolPanel panel = (SpriteDurationToolPanel) context;
        panel.onMenuChanged(esi.getStateModel(HistoryState.class));
        return;
    }

    public static void onHistoryMenuRefresh(EventSetInterface eventSet, Object context,
            boolean isSilent) {
        lambdaHistoryMenuRefresh(eventSet, context, isSilent);
    }

    public static void onVideoMenuRefresh(EventSetInterface eventSet, Object context,
            boolean isSilent) {
        lambdaVideoMenuRefresh(eventSet, context, isSilent);
    }

    public static void scheduleAudioRefresh(EventSetInterface eventSet, Object context,
            boolean isSilent) {
        lambdaScheduleAudioRefresh(eventSet, context, isSilent);
    }

    /**
     * Holds no per-instance state; every getter returns a static field, so all instances share the
     * same maps and init call.
     */
    public $SpriteDurationToolPanel_EventAccessor() {}

    @NonNull
    @Override
    public Map<String, Call> getMainThreadCalls() {
        // Returns the static map itself, so a change made through it is seen by every instance and
        // by later calls.
        return mainThreadCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @NonNull
    @Override
    public Call getInitCall() {
        return initCall;
    }
}
