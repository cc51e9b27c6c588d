/*
 * Connects UiStateMenu to two named state events. The static block puts both event names in the
 * main-thread map, and the synchronous and worker maps stay empty. Each public handler forwards to
 * a private body that casts the target object to UiStateMenu and calls one menu method unless
 * rendering is frozen. handleInitCalls hands the same menu calls to the main thread for events
 * that are already flagged as init calls.
 */
package ly.img.android.pesdk.ui.model.state;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.views.EventCall;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to the handlers of {@link UiStateMenu}.
 */
public class $UiStateMenu_EventAccessor implements EventAccessorInterface {

  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();

  /**
   * Keys have the form class name, dot, event constant. TreeMap keeps them in string order.
   */
  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();

  /**
   * This map also stays empty, so getWorkerThreadCalls returns an empty map.
   */
  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

  private static Call initCall = new EventCall(26);

  static {

    mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", new EventCall(24));

    mainThreadCalls.put("LoadSettings.SOURCE", new EventCall(25));

  }

  public static void onLayerListSettingsChanged(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    onLayerListSettingsChangedBody(eventInterface, alpha, freezeRender);
  }

  private static void onLayerListSettingsChangedBody(EventSetInterface eventInterface,
      Object instance, boolean freezeRender) {
    // The cast runs before the freeze check, so a target that is not a UiStateMenu throws
    // ClassCastException even when the event would be ignored.
    UiStateMenu stateModel = ((UiStateMenu)instance);
    // While rendering is frozen the change is dropped here rather than deferred.
    if (freezeRender) {
      return;
    }
    // The LayerListSettings model is looked up from the event set when this runs and then handed
    // to the menu.
    stateModel.onLayerListSettingsChanged(eventInterface.getStateModel(LayerListSettings.class));
  }

  public static void openMainMenu(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    openMainMenuBody(eventInterface, alpha, freezeRender);
  }

  private static void openMainMenuBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    UiStateMenu stateModel = ((UiStateMenu)instance);
    if (freezeRender) {
      return;
    }
    stateModel.openMainMenu();
  }

  public static void handleInitCalls(EventSetInterface eventInterface, Object alpha,
      boolean freezeRender) {
    handleInitCallsBody(eventInterface, alpha, freezeRender);
  }

  private static void handleInitCallsBody(EventSetInterface eventInterface, Object instance,
      boolean freezeRender) {
    UiStateMenu stateModel = ((UiStateMenu)instance);
    // freezeRender is ignored on this path. Each name is checked on its own, so if both are
    // flagged, both calls go to ThreadUtils.runOnMainThread, SOURCE first.
    if(eventInterface.hasInitCall("LoadSettings.SOURCE")) {
      ThreadUtils.runOnMainThread(
        () -> stateModel.openMainMenu()
      );
      }

    if(eventInterface.hasInitCall("LayerListSettings.SELECTED_LAYER")) {
      ThreadUtils.runOnMainThread(
        () -> stateModel.onLayerListSettingsChanged(eventInterface.getStateModel(LayerListSettings.class))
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
