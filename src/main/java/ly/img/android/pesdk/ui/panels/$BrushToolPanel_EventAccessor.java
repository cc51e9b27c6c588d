/*
 * Connects BrushToolPanel to brush colour, history, layer-list and layer-touch events. Six event
 * names go in the main-thread map and the layer-touch-end name goes in the synchronous map. Each
 * public method forwards to a private body that casts the target to BrushToolPanel and calls one
 * panel method; none of the bodies checks freezeRender. scheduleHistorySave only sets a timeout,
 * while saveHistoryOnTouchEnd2 reads UiStateMenu and tells the panel to save. handleInitCalls
 * replays the work for events already flagged as init calls.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.CropTimeOutCallback;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.views.EventCall;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to the handlers of {@link BrushToolPanel}.
 */
public class $BrushToolPanel_EventAccessor implements EventAccessorInterface {

  /**
   * One callback object is shared by every panel instance; the panel itself is passed to
   * setTimeOut as a separate argument.
   */
  private static final EventSetInterface.TimeOutCallback saveHistoryOnTouchEnd = new CropTimeOutCallback(2);

  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

  private static Call initCall = new ToolPanelEventCall(6);

  static {

    // Each key here matches a string tested in handleInitCallsBody, so renaming a key means
    // changing both places.
    mainThreadCalls.put("BrushSettings.COLOR", new ToolPanelEventCall(0));

    mainThreadCalls.put("HistoryState.HISTORY_CREATED", new ToolPanelEventCall(1));

    mainThreadCalls.put("HistoryState.REDO", new ToolPanelEventCall(2));

    mainThreadCalls.put("HistoryState.UNDO", new ToolPanelEventCall(3));

    mainThreadCalls.put("LayerListSettings.LAYER_LIST", new ToolPanelEventCall(4));

    mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", new ToolPanelEventCall(5));

    // This event goes in the synchronous map, apart from the six main-thread entries. Its init
    // path below also sets the timeout without going through the main thread.
    synchronyCalls.put("EditorShowState.LAYER_TOUCH_END", new EventCall(29));

  }

  public static void onHistoryStateChanged(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    onHistoryStateChangedBody(eventInterface, alpha, freezeRender);
  }

  private static void onHistoryStateChangedBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    BrushToolPanel stateModel = ((BrushToolPanel)instance);
    // HistoryState is looked up from the event set when this runs. Brush handlers run even while
    // rendering is frozen, because freezeRender is never tested.
    stateModel.onHistoryButtonStateChanged(eventInterface.getStateModel(HistoryState.class));
  }

  public static void onBrushColorChanged(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    onBrushColorChangedBody(eventInterface, alpha, freezeRender);
  }

  private static void onBrushColorChangedBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    BrushToolPanel stateModel = ((BrushToolPanel)instance);
    stateModel.updateColorItem();
  }

  public static void onHistoryStateUpdated(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    onHistoryStateUpdatedBody(eventInterface, alpha, freezeRender);
  }

  private static void onHistoryStateUpdatedBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    BrushToolPanel stateModel = ((BrushToolPanel)instance);
    // Does the same work as onHistoryStateChangedBody and refreshHistoryButtonsBody; the three
    // entry points differ only by name.
    stateModel.onHistoryButtonStateChanged(eventInterface.getStateModel(HistoryState.class));
  }

  public static void scheduleHistorySave(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    scheduleHistorySaveBody(eventInterface, alpha, freezeRender);
  }

  private static void scheduleHistorySaveBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    BrushToolPanel stateModel = ((BrushToolPanel)instance);
    // Passes the delay argument 30, the panel and the shared callback. The same call is made on
    // the init path. No history is saved here.
    eventInterface.setTimeOut(30, stateModel, saveHistoryOnTouchEnd);
  }

  /**
   * Takes no freezeRender flag, so nothing on this path can skip the save.
   */
  public static void saveHistoryOnTouchEnd2(EventSetInterface eventInterface, Object alpha) {
    saveHistoryOnTouchEnd2Body(eventInterface, alpha);
  }

  private static void saveHistoryOnTouchEnd2Body(EventSetInterface eventInterface,
      Object instance) {
    BrushToolPanel stateModel = ((BrushToolPanel)instance);
    // UiStateMenu is looked up when this runs, not stored when the timeout was set.
    stateModel.saveHistoryOnTouchEnd(eventInterface.getStateModel(UiStateMenu.class));
  }

  public static void onLayerOrderChanged(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    onLayerOrderChangedBody(eventInterface, alpha, freezeRender);
  }

  private static void onLayerOrderChangedBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    BrushToolPanel stateModel = ((BrushToolPanel)instance);
    // onLayerOrderChangedBody and refreshLayerOrderBody both call onLayerOrderChange and do
    // identical work.
    stateModel.onLayerOrderChange();
  }

  public static void handleInitCalls(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    handleInitCallsBody(eventInterface, alpha, freezeRender);
  }

  public static void refreshHistoryButtons(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    refreshHistoryButtonsBody(eventInterface, alpha, freezeRender);
  }

  public static void refreshLayerOrder(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    refreshLayerOrderBody(eventInterface, alpha, freezeRender);
  }

  private static void refreshHistoryButtonsBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    BrushToolPanel stateModel = ((BrushToolPanel)instance);
    stateModel.onHistoryButtonStateChanged(eventInterface.getStateModel(HistoryState.class));
  }

  private static void refreshLayerOrderBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    BrushToolPanel stateModel = ((BrushToolPanel)instance);
    stateModel.onLayerOrderChange();
  }

  private static void handleInitCallsBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    BrushToolPanel stateModel = ((BrushToolPanel)instance);
    // Either layer-list event leads to a single onLayerOrderChange post. The || stops at the first
    // flagged name, so two flags still give one call.
    if(eventInterface.hasInitCall("LayerListSettings.LAYER_LIST") || eventInterface
        .hasInitCall("LayerListSettings.SELECTED_LAYER")) {
      ThreadUtils.runOnMainThread(
        () -> stateModel.onLayerOrderChange()
      );
    }

    // The three history events collapse into one button refresh in the same way.
    if(eventInterface.hasInitCall("HistoryState.UNDO") || eventInterface.hasInitCall("HistoryState.REDO") || eventInterface
        .hasInitCall("HistoryState.HISTORY_CREATED")) {
      ThreadUtils.runOnMainThread(
              () -> stateModel.onHistoryButtonStateChanged(eventInterface.getStateModel(HistoryState.class))
            );
        }

    // Set directly on the calling thread rather than handed to runOnMainThread, in line with this
    // event's synchronous registration.
    if(eventInterface.hasInitCall("EditorShowState.LAYER_TOUCH_END")) {
        eventInterface.setTimeOut(30, stateModel, saveHistoryOnTouchEnd);
    }

    // Checked last, so its colour update is handed over after the layer and history calls.
    if(eventInterface.hasInitCall("BrushSettings.COLOR")) {
      ThreadUtils.runOnMainThread(
              () -> stateModel.updateColorItem()
            );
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
