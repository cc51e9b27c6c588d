/*
 * Event accessor for ColorViewHolder. A static block registers two event names in the main-thread
 * map, each mapped to a ViewEventCall index that routes back to this class's static handlers.
 * Those handlers cast the target to ColorViewHolder and call its matching update method. The
 * synchrony and worker-thread maps stay empty, and ViewEventCall(27) is kept as the init call,
 * which reaches initCallBody. The getters return the shared static maps themselves, so every
 * instance exposes the same registrations.
 */
package ly.img.android.pesdk.ui.viewholder;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.panels.ViewEventCall;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $ColorViewHolder_EventAccessor implements EventAccessorInterface {
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap();
  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap();
  /**
   * Left unassigned here and created in the static block below, so it is ready before any getter
   * can run.
   */
  private static final TreeMap<String, Call> workerThreadCalls;
  private static Call initCall;

  public static void handlePositionChanged(EventSetInterface set, Object object, boolean isFirstCall) {   $ColorViewHolder_EventAccessor.positionChangedCall(set, object, isFirstCall);
  }

  public static void handleColorValueChanged(EventSetInterface set, Object object, boolean isFirstCall) {   $ColorViewHolder_EventAccessor.colorValueChangedCall(set, object, isFirstCall);
  }

  public static void handleInitCalls(EventSetInterface set, Object object, boolean isFirstCall) {   $ColorViewHolder_EventAccessor.initCallBody(set, object, isFirstCall);
  }

  @NonNull
  public Call getInitCall() {
    return initCall;
  }

  @NonNull
  public Map<String, Call> getSynchronyCalls() {
    return synchronyCalls;
  }

  @NonNull
  public Map<String, Call> getMainThreadCalls() {
    return mainThreadCalls;
  }

  @NonNull
  public Map<String, Call> getWorkerThreadCalls() {
    return workerThreadCalls;
  }

  /**
   * The object must be a ColorViewHolder, or the cast throws ClassCastException.
   */
  private static void positionChangedCall(EventSetInterface set, Object object, boolean isFirstCall) {
    ((ColorViewHolder)object).onPositionChanged();
  }

  private static void colorValueChangedCall(EventSetInterface set, Object object, boolean isFirstCall) {
    ((ColorViewHolder)object).onColorValueChanged();
  }

  /**
   * The two checks are independent, so zero, one or two runnables may be posted, each on the main
   * thread, which matches the map where these events are registered.
   */
  private static void initCallBody(EventSetInterface set, Object object, boolean isFirstCall) {   ColorViewHolder o = (ColorViewHolder)object;
    if(set.hasInitCall("ColorPipetteState.POSITION")) {
      ThreadUtils.runOnMainThread(new $ColorViewHolder_EventAccessor$1(o));
    }

    if(set.hasInitCall("ColorPipetteState.SMOOTH_COLOR")) {
      ThreadUtils.runOnMainThread(new $ColorViewHolder_EventAccessor$2(o));
    }
  }

  static {
  // Keys match the strings checked in initCallBody; POSITION maps to index 25 and SMOOTH_COLOR to
  // 26, which ViewEventCall sends to the two handlers above.
  mainThreadCalls.put("ColorPipetteState.POSITION", new ViewEventCall(25));
  mainThreadCalls.put("ColorPipetteState.SMOOTH_COLOR", new ViewEventCall(26));
  workerThreadCalls = new TreeMap();
  initCall = new ViewEventCall(27);
}
}
