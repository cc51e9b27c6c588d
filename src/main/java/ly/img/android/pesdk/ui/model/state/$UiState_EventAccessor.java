/*
 * Connects UiState to the menu's tool-stack event. The single event name goes in the synchronous
 * map, and the main-thread and worker maps stay empty. updateToolState pushes the current
 * UiStateMenu into UiState.setToolState unless rendering is frozen. updateToolStateOnInit does the
 * same when that event is flagged as an init call.
 */
package ly.img.android.pesdk.ui.model.state;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.views.EventCall;

/**
 * Routes state events to the handlers of {@link UiState}.
 */
public class $UiState_EventAccessor implements EventAccessorInterface {

  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

  private static Call initCall = new EventCall(28);

  static {
    // This key must match the string tested in updateToolStateOnInitBody exactly, or the live
    // event and the init replay stop lining up.
    synchronyCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new EventCall(27));

  }

  public static void updateToolState(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    updateToolStateBody(eventInterface, alpha, freezeRender);
  }

  private static void updateToolStateBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    // The cast comes first, so a target of the wrong type fails even when the freeze check would
    // have skipped the update.
    UiState stateModel = ((UiState)instance);
    // While rendering is frozen, the tool state keeps its previous value until a later call gets
    // through.
    if (freezeRender) {
      return;
    }
    stateModel.setToolState(eventInterface.getStateModel(UiStateMenu.class));
  }

  public static void updateToolStateOnInit(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    updateToolStateOnInitBody(eventInterface, alpha, freezeRender);
  }

  private static void updateToolStateOnInitBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    UiState stateModel = ((UiState)instance);
    // Unlike the other init handlers in these accessors, this one calls setToolState directly on
    // the calling thread instead of going through ThreadUtils.runOnMainThread. It also never looks
    // at freezeRender.
    if(eventInterface.hasInitCall("UiStateMenu.TOOL_STACK_CHANGED")) {
      stateModel.setToolState(eventInterface.getStateModel(UiStateMenu.class));
    }

  }

  @NonNull
  @Override
  public Map<String, Call> getSynchronyCalls() {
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
