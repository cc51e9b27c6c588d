/*
 * Mirrors the cancel button accessor for CancelTextButton, but every entry goes through
 * ButtonEventCall, using indices 3 to 6. ENTER_TOOL, LEAVE_AND_REVERT_TOOL and LEAVE_TOOL each
 * lead to a scheduling action that sets the same time-out of 30 on the text button with this
 * class's own callback. The init call, index 6, posts one main-thread runnable if any of those
 * events has an init call. No source-info event is registered, and the synchronous and worker
 * tables stay empty.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.CropTimeOutCallback;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $CancelTextButton_EventAccessor implements EventAccessorInterface {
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
    // Index 3 reaches scheduleEnterToolTimeOut, 4 scheduleRevertToolTimeOut and 5
    // scheduleLeaveToolTimeOut; here the method names line up with the keys, unlike in the accept
    // accessors.
    mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new ButtonEventCall(3));
    mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new ButtonEventCall(4));
    mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new ButtonEventCall(5));
    workerThreadCalls = new TreeMap<String, Call>();
    // Created once in the static block and reused for every time-out this class schedules.
    onToolChanged = new CropTimeOutCallback(11);
    // Runs updateOnMainThread through ButtonEventCall case 6.
    initCall = new ButtonEventCall(6);
  }

  public static void scheduleRevertToolTimeOut(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    scheduleRevertToolTimeOutAction(stateChanges, callable, hasChanged);
  }

  public static void updateOnMainThread(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    updateOnMainThreadAction(stateChanges, callable, hasChanged);
  }

  public static void scheduleLeaveToolTimeOut(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    scheduleLeaveToolTimeOutAction(stateChanges, callable, hasChanged);
  }

  public static void notifyToolChanged(@NonNull EventSetInterface stateChanges, @NonNull Object callable) {
    notifyToolChangedAction(stateChanges, callable);
  }

  public static void scheduleEnterToolTimeOut(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    scheduleEnterToolTimeOutAction(stateChanges, callable, hasChanged);
  }

  private static void notifyToolChangedAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable) {
    ((CancelTextButton) callable).onToolChanged();
  }

  private static void scheduleEnterToolTimeOutAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    // The cast makes a CancelTextButton callable a precondition for every event routed here; the
    // three scheduling bodies differ only in their names.
    stateChanges.setTimeOut(30, (CancelTextButton) callable, onToolChanged);
  }

  private static void scheduleRevertToolTimeOutAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    stateChanges.setTimeOut(30, (CancelTextButton) callable, onToolChanged);
  }

  private static void scheduleLeaveToolTimeOutAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    stateChanges.setTimeOut(30, (CancelTextButton) callable, onToolChanged);
  }

  private static void updateOnMainThreadAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    CancelTextButton sender = (CancelTextButton) callable;
    // A single post covers all three tool events, so receiving several of them at once still
    // queues only one runnable.
    if(stateChanges.hasInitCall("UiStateMenu.ENTER_TOOL") || stateChanges.hasInitCall("UiStateMenu.LEAVE_TOOL") || stateChanges.hasInitCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
      ThreadUtils.runOnMainThread(new $CancelTextButton_EventAccessor$1(stateChanges, sender));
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
