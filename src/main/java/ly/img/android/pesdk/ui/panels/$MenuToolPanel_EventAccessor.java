/*
 * Connects MenuToolPanel to menu, history, trim, video and background-removal events. Ten event
 * names go in the main-thread map. Most handlers end in the same onMenuChanged call, two report
 * whether background removal is supported, and one sets a timeout with the panel as its target.
 * updateQuickOptionVisibility passes the current UiStateMenu to changeQuickOptionVisibility.
 * handleInitCalls replays this work for events already flagged as init calls, and merges the
 * events that share onMenuChanged into a single call.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.CropTimeOutCallback;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to the handlers of {@link MenuToolPanel}.
 */
public class $MenuToolPanel_EventAccessor implements EventAccessorInterface {

  /**
   * Has package visibility rather than private. One instance is shared by every panel, and the
   * panel is passed to setTimeOut separately.
   */
  static final EventSetInterface.TimeOutCallback changeQuickOptionVisibility = new CropTimeOutCallback(3);

  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

  private static Call initCall = new ToolPanelEventCall(12);

  static {
    // Each key here is also tested in handleInitCallsBody. A key added here without a matching
    // check there gets no init replay.
    mainThreadCalls.put("BackgroundRemovalSettings.REMOVE_BACKGROUND",
        new ToolPanelEventCall(13));

    mainThreadCalls.put("BackgroundRemovalState.IS_SUPPORTED", new ToolPanelEventCall(14));

    mainThreadCalls.put("BackgroundRemovalState.IS_UNSUPPORTED", new ToolPanelEventCall(15));

    mainThreadCalls.put("HistoryState.HISTORY_CREATED", new ToolPanelEventCall(16));

    mainThreadCalls.put("HistoryState.REDO", new ToolPanelEventCall(17));

    mainThreadCalls.put("HistoryState.UNDO", new ToolPanelEventCall(18));

    mainThreadCalls.put("TrimSettings.MUTE_STATE", new ToolPanelEventCall(19));

    mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new ToolPanelEventCall(9));

    mainThreadCalls.put("VideoState.VIDEO_START", new ToolPanelEventCall(10));

    mainThreadCalls.put("VideoState.VIDEO_STOP", new ToolPanelEventCall(11));

  }

  public static void onMenuStateChanged(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    onMenuStateChangedBody(eventInterface, alpha, freezeRender);
  }

  private static void onMenuStateChangedBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    // The cast runs on every call, so a target that is not a MenuToolPanel throws
    // ClassCastException.
    MenuToolPanel stateModel = ((MenuToolPanel)instance);
    // onMenuChanged takes no argument, so the six menu handlers and onMenuHistoryChanged do
    // identical work whichever event fired, and none of them checks freezeRender.
    stateModel.onMenuChanged();
  }

  /**
   * Has no freezeRender parameter, so nothing on this path can skip the update.
   */
  public static void updateQuickOptionVisibility(EventSetInterface eventInterface, Object alpha) {
    updateQuickOptionVisibilityBody(eventInterface, alpha);
  }

  private static void updateQuickOptionVisibilityBody(EventSetInterface eventInterface,
      Object instance) {
    MenuToolPanel stateModel = ((MenuToolPanel)instance);
    // UiStateMenu is looked up from the event set when this runs and passed to the panel.
    stateModel.changeQuickOptionVisibility(eventInterface.getStateModel(UiStateMenu.class));
  }

  public static void onMenuLayoutChanged(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    onMenuLayoutChangedBody(eventInterface, alpha, freezeRender);
  }

  private static void onMenuLayoutChangedBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    MenuToolPanel stateModel = ((MenuToolPanel)instance);
    stateModel.onMenuChanged();
  }

  public static void onMenuItemsChanged(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    onMenuItemsChangedBody(eventInterface, alpha, freezeRender);
  }

  private static void onMenuItemsChangedBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    MenuToolPanel stateModel = ((MenuToolPanel)instance);
    stateModel.onMenuChanged();
  }

  public static void onMenuSelectionChanged(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    onMenuSelectionChangedBody(eventInterface, alpha, freezeRender);
  }

  private static void onMenuSelectionChangedBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    MenuToolPanel stateModel = ((MenuToolPanel)instance);
    stateModel.onMenuChanged();
  }

  public static void onMenuModeChanged(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    onMenuModeChangedBody(eventInterface, alpha, freezeRender);
  }

  private static void onMenuModeChangedBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    MenuToolPanel stateModel = ((MenuToolPanel)instance);
    stateModel.onMenuChanged();
  }

  public static void onMenuVisibilityChanged(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    onMenuVisibilityChangedBody(eventInterface, alpha, freezeRender);
  }

  private static void onMenuVisibilityChangedBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    MenuToolPanel stateModel = ((MenuToolPanel)instance);
    stateModel.onMenuChanged();
  }

  public static void handleBackgroundRemovalAvailable(EventSetInterface eventInterface,
      Object alpha, boolean freezeRender) {
    handleBackgroundRemovalAvailableBody(eventInterface, alpha, freezeRender);
  }

  private static void handleBackgroundRemovalAvailableBody(EventSetInterface eventInterface,
      Object instance, boolean freezeRender) {
    MenuToolPanel stateModel = ((MenuToolPanel)instance);
    // Support and lack of support go to two separate panel methods rather than one method with a
    // flag.
    stateModel.onBackgroundRemovalAvailable();
  }

  public static void scheduleQuickOptionVisibility(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    scheduleQuickOptionVisibilityBody(eventInterface, alpha, freezeRender);
  }

  private static void scheduleQuickOptionVisibilityBody(EventSetInterface eventInterface,
      Object instance, boolean freezeRender) {
    MenuToolPanel stateModel = ((MenuToolPanel)instance);
    // This is the only handler in this accessor that honours freezeRender; while rendering is
    // frozen, no timeout is set.
    if (freezeRender) {
      return;
    }
    // Passes the delay argument 30, the panel as target and the shared callback.
    eventInterface.setTimeOut(30, stateModel, changeQuickOptionVisibility);
  }

  public static void handleBackgroundRemovalUnavailable(EventSetInterface eventInterface,
      Object alpha, boolean freezeRender) {
    handleBackgroundRemovalUnavailableBody(eventInterface, alpha, freezeRender);
  }

  private static void handleBackgroundRemovalUnavailableBody(EventSetInterface eventInterface,
      Object instance, boolean freezeRender) {
    MenuToolPanel stateModel = ((MenuToolPanel)instance);
    stateModel.onBackgroundRemovalUnavailable();
  }

  public static void onMenuHistoryChanged(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    onMenuHistoryChangedBody(eventInterface, alpha, freezeRender);
  }

  private static void onMenuHistoryChangedBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    MenuToolPanel stateModel = ((MenuToolPanel)instance);
    stateModel.onMenuChanged();
  }

  public static void handleInitCalls(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    handleInitCallsBody(eventInterface, alpha, freezeRender);
  }

  private static void handleInitCallsBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    MenuToolPanel stateModel = ((MenuToolPanel)instance);
    // The two support checks are independent, so if both names are flagged, both methods are
    // handed over, supported first.
    if(eventInterface.hasInitCall("BackgroundRemovalState.IS_SUPPORTED")) {
      ThreadUtils.runOnMainThread(
             () -> stateModel.onBackgroundRemovalAvailable()
              );
      }

    if(eventInterface.hasInitCall("BackgroundRemovalState.IS_UNSUPPORTED")) {
      ThreadUtils.runOnMainThread(
              () -> stateModel.onBackgroundRemovalUnavailable()
      );

    }

    if(eventInterface.hasInitCall("UiStateMenu.TOOL_STACK_CHANGED")) {
      // Unlike the live path, this hands the setTimeOut call itself to the main thread and skips
      // the freezeRender check.
      ThreadUtils.runOnMainThread(
        () -> eventInterface.setTimeOut(30, stateModel, changeQuickOptionVisibility)
      );
    }

    // Seven names collapse into one onMenuChanged call. The || stops at the first flagged name, so
    // several flags still produce a single call.
    if(eventInterface.hasInitCall("HistoryState.UNDO") || eventInterface.hasInitCall("HistoryState.REDO") || eventInterface
        .hasInitCall("HistoryState.HISTORY_CREATED") || eventInterface
        .hasInitCall("TrimSettings.MUTE_STATE") || eventInterface
        .hasInitCall("VideoState.VIDEO_START") || eventInterface
        .hasInitCall("VideoState.VIDEO_STOP") || eventInterface
        .hasInitCall("BackgroundRemovalSettings.REMOVE_BACKGROUND")) {
      // A method reference to onMenuChanged, bound to this panel when the reference is evaluated.
      ThreadUtils.runOnMainThread(
              stateModel::onMenuChanged
            );
        }

  }

  @NonNull
  @Override
  public Map<String, Call> getSynchronyCalls() {
    // The synchronous and worker maps both stay empty for this panel.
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
