/*
 * Connects state events to an AcceptTextButton with the same layout as the accept button accessor,
 * using WidgetEventCall indices 24 to 28 and its own time-out callback. Events arrive by name
 * through the main-thread table, which routes them to the public static forwarders here. Each
 * forwarder calls a private action that casts the callable to AcceptTextButton. A source-info
 * event passes the current LoadState to the button, and every tool-menu event schedules the shared
 * callback with a delay of 30. The init call posts main-thread work for whichever of those events
 * already have init calls.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.CropTimeOutCallback;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.ui.widgets.WidgetEventCall;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $AcceptTextButton_EventAccessor implements EventAccessorInterface {
  @NonNull
  private static final TreeMap<String, Call> synchronyCalls;

  @NonNull
  private static final TreeMap<String, Call> mainThreadCalls;

  @NonNull
  private static final TreeMap<String, Call> workerThreadCalls;

  static final EventSetInterface.TimeOutCallback onToolChanged;

  private static Call initCall;

  static {
    synchronyCalls = new TreeMap<String, Call>();
    mainThreadCalls = new TreeMap<String, Call>();
    // Index 24 reaches onSourceInfo; the TreeMap keeps its entries sorted by key, not by insertion
    // order.
    mainThreadCalls.put("LoadState.SOURCE_INFO", new WidgetEventCall(24));
    // Index 25 reaches scheduleToolChangeTimeOut, 26 scheduleEnterToolTimeOut and 27
    // scheduleLeaveToolTimeOut, so key names and method names do not line up one to one. All three
    // bodies schedule the same time-out, so each event has the same effect.
    mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new WidgetEventCall(25));
    mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new WidgetEventCall(26));
    mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new WidgetEventCall(27));
    workerThreadCalls = new TreeMap<String, Call>();
    // This is a separate instance from the accept button's, and all three scheduling actions in
    // this class pass it to setTimeOut.
    onToolChanged = new CropTimeOutCallback(9);
    // Index 28 is updateOnMainThread in WidgetEventCall.
    initCall = new WidgetEventCall(28);
  }

  public static void scheduleToolChangeTimeOut(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    scheduleToolChangeTimeOutAction(stateChanges, callable, hasChanged);
  }

  public static void scheduleLeaveToolTimeOut(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    scheduleLeaveToolTimeOutAction(stateChanges, callable, hasChanged);
  }

  public static void notifyToolChanged(@NonNull EventSetInterface stateChanges, @NonNull Object callable) {
    notifyToolChangedAction(stateChanges, callable);
  }

  public static void updateOnMainThread(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    updateOnMainThreadAction(stateChanges, callable, hasChanged);
  }

  public static void scheduleEnterToolTimeOut(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    scheduleEnterToolTimeOutAction(stateChanges, callable, hasChanged);
  }

  public static void onSourceInfo(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    onSourceInfoAction(stateChanges, callable, hasChanged);
  }

  private static void notifyToolChangedAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable) {
    ((AcceptTextButton) callable).onToolChanged();
  }

  private static void onSourceInfoAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    AcceptTextButton sender = (AcceptTextButton) callable;
    // The model is fetched from the event set on each call rather than kept in a field, so the
    // button gets whatever instance this set returns.
    LoadState stateModel = stateChanges.getStateModel(LoadState.class);
    sender.onImageBroken(stateModel);
  }

  private static void scheduleToolChangeTimeOutAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    // The delay of 30 and the callback are identical in all three scheduling actions of this
    // class.
    stateChanges.setTimeOut(30, (AcceptTextButton) callable, onToolChanged);
  }

  private static void scheduleEnterToolTimeOutAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    stateChanges.setTimeOut(30, (AcceptTextButton) callable, onToolChanged);
  }

  private static void scheduleLeaveToolTimeOutAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    stateChanges.setTimeOut(30, (AcceptTextButton) callable, onToolChanged);
  }

  private static void updateOnMainThreadAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    AcceptTextButton sender = (AcceptTextButton) callable;
    // Checked first, so its runnable is handed to runOnMainThread before the tool-event runnable
    // when both apply.
    if(stateChanges.hasInitCall("LoadState.SOURCE_INFO")) {
      ThreadUtils.runOnMainThread(new $AcceptTextButton_EventAccessor$1(sender, stateChanges));
    }
    // Any one of the three tool events is enough, and together they share a single post.
    if(stateChanges.hasInitCall("UiStateMenu.ENTER_TOOL") || stateChanges.hasInitCall("UiStateMenu.LEAVE_TOOL") || stateChanges.hasInitCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
      ThreadUtils.runOnMainThread(new $AcceptTextButton_EventAccessor$2(stateChanges, sender));
    }
  }

  @NonNull
  @Override
  public Call getInitCall() {
    return initCall;
  }

  @NonNull
  @Override
  public Map<String, Call> getMainThreadCalls() {
    return mainThreadCalls;
  }

  /**
   * Stays empty, as does the worker-thread table, so events reach this accessor only through the
   * main-thread table and the init call.
   */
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
}
