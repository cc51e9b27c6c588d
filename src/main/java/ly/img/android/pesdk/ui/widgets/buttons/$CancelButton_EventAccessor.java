/*
 * Wires CancelButton to the three tool-menu events; unlike the accept accessors, it has no
 * source-info entry. Its table mixes two Call types. ENTER_TOOL uses WidgetEventCall 29, which
 * reaches that class's default branch and so calls scheduleEnterToolTimeOut here, while the other
 * entries and the init call use ButtonEventCall 0 to 2. Each scheduling action sets the same
 * time-out of 30 with one shared callback. The init call posts a main-thread runnable when any
 * tool event already has an init call.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.CropTimeOutCallback;
import ly.img.android.pesdk.ui.widgets.WidgetEventCall;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $CancelButton_EventAccessor implements EventAccessorInterface {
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
    // Index 29 has no case of its own in WidgetEventCall; it works only because that switch's
    // default forwards to this class's scheduleEnterToolTimeOut.
    mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new WidgetEventCall(29));
    // ButtonEventCall 0 goes to scheduleRevertToolTimeOut, and 1 goes to scheduleLeaveToolTimeOut.
    mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new ButtonEventCall(0));
    mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new ButtonEventCall(1));
    workerThreadCalls = new TreeMap<String, Call>();
    // This class's own callback instance, shared by the enter, revert and leave scheduling actions
    // below.
    onToolChanged = new CropTimeOutCallback(10);
    // Index 2 selects updateOnMainThread in ButtonEventCall.
    initCall = new ButtonEventCall(2);
  }

  public static void updateOnMainThread(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    updateOnMainThreadAction(stateChanges, callable, hasChanged);
  }

  public static void notifyToolChanged(@NonNull EventSetInterface stateChanges, @NonNull Object callable) {
    notifyToolChangedAction(stateChanges, callable);
  }

  public static void scheduleLeaveToolTimeOut(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    scheduleLeaveToolTimeOutAction(stateChanges, callable, hasChanged);
  }

  public static void scheduleRevertToolTimeOut(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    scheduleRevertToolTimeOutAction(stateChanges, callable, hasChanged);
  }

  public static void scheduleEnterToolTimeOut(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    scheduleEnterToolTimeOutAction(stateChanges, callable, hasChanged);
  }

  private static void notifyToolChangedAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable) {
    ((CancelButton) callable).onToolChanged();
  }

  private static void scheduleEnterToolTimeOutAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    stateChanges.setTimeOut(30, (CancelButton) callable, onToolChanged);
  }

  private static void scheduleRevertToolTimeOutAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    stateChanges.setTimeOut(30, (CancelButton) callable, onToolChanged);
  }

  private static void scheduleLeaveToolTimeOutAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    stateChanges.setTimeOut(30, (CancelButton) callable, onToolChanged);
  }

  private static void updateOnMainThreadAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    // The cast comes before the check, so a callable of the wrong type throws even when no tool
    // event needs a post.
    CancelButton sender = (CancelButton) callable;
    if(stateChanges.hasInitCall("UiStateMenu.ENTER_TOOL") || stateChanges.hasInitCall("UiStateMenu.LEAVE_TOOL") || stateChanges.hasInitCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
      ThreadUtils.runOnMainThread(new $CancelButton_EventAccessor$1(stateChanges, sender));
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
   * Empty, like the worker table, so an event name that is not in the main-thread map has no
   * handler here.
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
