/*
 * Runs one of six generated accessor methods chosen by a fixed call index, passing the event set,
 * the target object and the first-call flag through unchanged. Indexes 24 to 28 pick the
 * UiStateMenu and UiState handlers, and every other index runs BrushToolPanel's
 * scheduleHistorySave.
 */
package ly.img.android.pesdk.backend.views;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.model.state.$UiStateMenu_EventAccessor;
import ly.img.android.pesdk.ui.model.state.$UiState_EventAccessor;
import ly.img.android.pesdk.ui.panels.$BrushToolPanel_EventAccessor;

/**
 * Dispatches an event call to the generated accessor method selected by the call index, as the
 * accessors of UiStateMenu, UiState and BrushToolPanel register it.
 */
public final class EventCall implements EventAccessorInterface.Call {

  /**
   * Set once in the constructor, so an instance always dispatches to the same method.
   */
  public final int callIndex;

  public EventCall(final int callIndex) {
    this.callIndex = callIndex;
  }

  @Override
  public final void call(@NonNull final EventSetInterface set, @NonNull final Object object, final boolean isFirstCall) {
    switch (this.callIndex) {
      case 24:
        $UiStateMenu_EventAccessor.onLayerListSettingsChanged(set, object, isFirstCall);
        return;
      case 25:
        $UiStateMenu_EventAccessor.openMainMenu(set, object, isFirstCall);
        return;
      case 26:
        $UiStateMenu_EventAccessor.handleInitCalls(set, object, isFirstCall);
        return;
      case 27:
        $UiState_EventAccessor.updateToolState(set, object, isFirstCall);
        return;
      case 28:
        $UiState_EventAccessor.updateToolStateOnInit(set, object, isFirstCall);
        return;
      // Any index outside 24 to 28, negatives included, lands here without an error.
      default:
        $BrushToolPanel_EventAccessor.scheduleHistorySave(set, object, isFirstCall);
    }
  }
}
