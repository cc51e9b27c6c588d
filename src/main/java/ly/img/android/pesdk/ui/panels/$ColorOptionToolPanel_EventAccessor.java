/*
 * Keeps ColorOptionToolPanel's pipette colour in step with the pipette state. One event name goes
 * in the main-thread map. The live handler calls setPipetteColor, and the init handler hands the
 * same call to the main thread when that event is flagged as an init call.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to the handlers of {@link ColorOptionToolPanel}.
 */
public class $ColorOptionToolPanel_EventAccessor implements EventAccessorInterface {

  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

  private static Call initCall = new ToolPanelEventCall(8);

  static {
    // This key must equal the string tested in onPipetteColorInitBody, or the init replay never
    // fires.
    mainThreadCalls.put("ColorPipetteState.COLOR", new ToolPanelEventCall(7));

  }

  public static void onPipetteColorChanged(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    onPipetteColorChangedBody(eventInterface, alpha, freezeRender);
  }

  private static void onPipetteColorChangedBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    // The cast runs on every call, so a target that is not a ColorOptionToolPanel throws
    // ClassCastException.
    ColorOptionToolPanel stateModel = ((ColorOptionToolPanel)instance);
    // No model is passed along and freezeRender is not checked, so the panel updates even while
    // rendering is frozen.
    stateModel.setPipetteColor();
  }

  public static void onPipetteColorInit(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    onPipetteColorInitBody(eventInterface, alpha, freezeRender);
  }

  private static void onPipetteColorInitBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    ColorOptionToolPanel stateModel = ((ColorOptionToolPanel)instance);
    // Handed to ThreadUtils.runOnMainThread, the same thread the live event is registered for.
    // freezeRender is ignored here as well.
    if(eventInterface.hasInitCall("ColorPipetteState.COLOR")) {
      ThreadUtils.runOnMainThread(
              () -> stateModel.setPipetteColor()
            );
    }

  }

  @NonNull
  @Override
  public Map<String, Call> getSynchronyCalls() {
    // Empty, as is the worker map; only the main-thread map holds an entry.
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
