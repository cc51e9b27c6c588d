/*
 * Registers which VideoTrimToolPanel handlers run for which state event keys, all of them in the
 * main-thread table, and hands the tables and the init call to the event system through the
 * interface getters. Each static handler casts the instance to the panel and calls one panel
 * method. handleInitCalls replays the play-state and time-view updates on attach when a matching
 * event is pending.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to the @OnEvent handlers of {@link VideoTrimToolPanel}: the source info
 * resets the slider, video start and stop update the play toggle, and playback position and trim
 * times update the time views. All run on the main thread.
 */
public class $VideoTrimToolPanel_EventAccessor implements EventAccessorInterface {

  /**
   * The synchronous and worker tables are never filled here, so this panel has no handlers run off
   * the main thread.
   */
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

  /**
   * The call the event system runs when the panel is attached, dispatched by ViewEventCall under
   * index 24.
   */
  private static final Call initCall = new ViewEventCall(24);

  static {
    // Each key maps to a ViewEventCall index; when the event with that key fires, its call runs on
    // the main thread.
    mainThreadCalls.put("LoadState.SOURCE_INFO", new ViewEventCall(18));
    mainThreadCalls.put("VideoState.VIDEO_START", new ViewEventCall(19));
    mainThreadCalls.put("VideoState.VIDEO_STOP", new ViewEventCall(20));
    mainThreadCalls.put("VideoState.PRESENTATION_TIME", new ViewEventCall(21));
    // Start and end trim times share index 23, so both reach the same handler.
    mainThreadCalls.put("TrimSettings.START_TIME", new ViewEventCall(23));
    mainThreadCalls.put("TrimSettings.END_TIME", new ViewEventCall(23));
  }

  public static void onVideoSourceChanged(EventSetInterface eventInterface, Object instance, boolean freezeRender) {
    ((VideoTrimToolPanel) instance).onSourceInfoAvailable();
  }

  public static void onVideoStarted(EventSetInterface eventInterface, Object instance, boolean freezeRender) {
    ((VideoTrimToolPanel) instance).updatePlayState();
  }

  public static void onVideoStopped(EventSetInterface eventInterface, Object instance, boolean freezeRender) {
    ((VideoTrimToolPanel) instance).updatePlayState();
  }

  public static void onPlaybackPositionChanged(EventSetInterface eventInterface, Object instance, boolean freezeRender) {
    ((VideoTrimToolPanel) instance).updateTimeViews();
  }

  public static void onVideoDurationChanged(EventSetInterface eventInterface, Object instance, boolean freezeRender) {
    ((VideoTrimToolPanel) instance).updateTimeViews();
  }

  public static void onTrimChanged(EventSetInterface eventInterface, Object instance, boolean freezeRender) {
    ((VideoTrimToolPanel) instance).updateTimeViews();
  }

  /**
   * Replays pending events when the panel is attached. The source-info handler is declared with
   * doInitCall = false, so it is not replayed.
   */
  public static void handleInitCalls(EventSetInterface eventInterface, Object instance, boolean freezeRender) {
    VideoTrimToolPanel panel = (VideoTrimToolPanel) instance;
    // Either video event is enough; when both are pending, updatePlayState is still posted only
    // once.
    if (eventInterface.hasInitCall("VideoState.VIDEO_START") || eventInterface.hasInitCall("VideoState.VIDEO_STOP")) {
      ThreadUtils.runOnMainThread(panel::updatePlayState);
    }
    // Any of the three time events posts a single updateTimeViews, so the views refresh once per
    // attach however many are pending.
    if (eventInterface.hasInitCall("VideoState.PRESENTATION_TIME") || eventInterface.hasInitCall("TrimSettings.START_TIME")
        || eventInterface.hasInitCall("TrimSettings.END_TIME")) {
      ThreadUtils.runOnMainThread(panel::updateTimeViews);
    }
  }

  @NonNull
  @Override
  public Map<String, Call> getSynchronyCalls() {
    // Returns the static map itself, so every accessor instance shares the same tables.
    return synchronyCalls;
  }

  @NonNull
  @Override
  public Map<String, Call> getMainThreadCalls() {
    return mainThreadCalls;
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
