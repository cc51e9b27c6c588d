/*
 * Binds state events to an AcceptButton. Static tables map event names to WidgetEventCall indices,
 * and those indices lead back to the public static methods here, which cast the receiving object
 * and act on it. Only the main-thread table has entries, and the synchronous and worker tables
 * stay empty. A source-info event hands the LoadState model to the button, while each of the three
 * tool-menu events schedules the same time-out with the shared onToolChanged callback. The init
 * call, index 23, checks which events already have init calls and posts work to the main thread.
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

public class $AcceptButton_EventAccessor implements EventAccessorInterface {
  @NonNull
  private static final TreeMap<String, Call> synchronyCalls;

  @NonNull
  private static final TreeMap<String, Call> mainThreadCalls;

  @NonNull
  private static final TreeMap<String, Call> workerThreadCalls;

  /**
   * One callback instance is shared by all three scheduling actions, so every tool-menu event
   * hands setTimeOut the same object.
   */
  static final EventSetInterface.TimeOutCallback onToolChanged;

  /**
   * Set once in the static block; index 23 selects updateOnMainThread in WidgetEventCall.
   */
  private static Call initCall;

  static {
    synchronyCalls = new TreeMap<String, Call>();
    mainThreadCalls = new TreeMap<String, Call>();
    // Keys are event names and values select WidgetEventCall cases; for example, SOURCE_INFO maps
    // to 19, which calls onSourceInfo below.
    mainThreadCalls.put("LoadState.SOURCE_INFO", new WidgetEventCall(19));
    // Index 20 leads to scheduleToolChangeTimeOut, 21 to scheduleEnterToolTimeOut and 22 to
    // scheduleLeaveToolTimeOut. The three bodies are identical, so the event that arrived does not
    // change the time-out that is set.
    mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new WidgetEventCall(20));
    mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new WidgetEventCall(21));
    mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new WidgetEventCall(22));
    workerThreadCalls = new TreeMap<String, Call>();
    onToolChanged = new CropTimeOutCallback(8);
    initCall = new WidgetEventCall(23);
  }

  public static void onSourceInfo(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    onSourceInfoAction(stateChanges, callable, hasChanged);
  }

  public static void notifyToolChanged(@NonNull EventSetInterface stateChanges, @NonNull Object callable) {
    notifyToolChangedAction(stateChanges, callable);
  }

  public static void scheduleToolChangeTimeOut(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    scheduleToolChangeTimeOutAction(stateChanges, callable, hasChanged);
  }

  public static void scheduleEnterToolTimeOut(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    scheduleEnterToolTimeOutAction(stateChanges, callable, hasChanged);
  }

  public static void updateOnMainThread(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    updateOnMainThreadAction(stateChanges, callable, hasChanged);
  }

  public static void scheduleLeaveToolTimeOut(@NonNull EventSetInterface stateChanges, @NonNull Object callable, boolean hasChanged) {
    scheduleLeaveToolTimeOutAction(stateChanges, callable, hasChanged);
  }

  private static void notifyToolChangedAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable) {
    ((AcceptButton) callable).onToolChanged();
  }

  private static void onSourceInfoAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    // The cast requires the registered object to be an AcceptButton; any other object throws
    // ClassCastException before the state model is read.
    AcceptButton sender = (AcceptButton) callable;
    LoadState stateModel = stateChanges.getStateModel(LoadState.class);
    sender.onImageBroken(stateModel);
  }

  private static void scheduleToolChangeTimeOutAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    stateChanges.setTimeOut(30, (AcceptButton) callable, onToolChanged);
  }

  private static void scheduleEnterToolTimeOutAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    stateChanges.setTimeOut(30, (AcceptButton) callable, onToolChanged);
  }

  private static void scheduleLeaveToolTimeOutAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    stateChanges.setTimeOut(30, (AcceptButton) callable, onToolChanged);
  }

  private static void updateOnMainThreadAction(@NonNull EventSetInterface stateChanges,
      @NonNull Object callable, boolean hasChanged) {
    AcceptButton sender = (AcceptButton) callable;
    // Source info gets its own post, and the three tool events are joined with OR, so a set
    // holding init calls for all four events still posts at most two runnables.
    if(stateChanges.hasInitCall("LoadState.SOURCE_INFO")) {
      ThreadUtils.runOnMainThread(new $AcceptButton_EventAccessor$1(sender, stateChanges));
    }
    if(stateChanges.hasInitCall("UiStateMenu.ENTER_TOOL") || stateChanges.hasInitCall("UiStateMenu.LEAVE_TOOL") || stateChanges.hasInitCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
      ThreadUtils.runOnMainThread(new $AcceptButton_EventAccessor$2(stateChanges, sender));
    }
  }

  /**
   * Returns the same static instances to every caller, so all objects of this class share one set
   * of tables.
   */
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
