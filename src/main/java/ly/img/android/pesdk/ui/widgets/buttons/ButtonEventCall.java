/*
 * Maps a stored index to one static forwarder in the cancel button, cancel text button or sprite
 * duration panel accessors, so those accessors can register plain index objects in their event
 * tables. Indices 0 to 2 belong to the cancel button, 3 to 6 to the cancel text button and 7 to 19
 * to the sprite duration panel. Index 20 and every unlisted value go to the default.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.$SpriteDurationToolPanel_EventAccessor;

/** Forwards an event call to the accessor method selected by its index. */
public final class ButtonEventCall implements EventAccessorInterface.Call {
  /**
   * Chosen by the accessor that builds the call, so renumbering a case here sends whatever event
   * that accessor filed under that number to a different handler.
   */
  public final int index;

  public ButtonEventCall(int index) {
    this.index = index;
  }

  @Override
  public final void call(EventSetInterface stateChanges, Object callable, boolean hasChanged) {
    // The three arguments are passed on untouched, and each branch returns at once, so one
    // forwarder runs per call.
    switch (index) {
      case 0:
        $CancelButton_EventAccessor.scheduleRevertToolTimeOut(stateChanges, callable, hasChanged);
        return;
      case 1:
        $CancelButton_EventAccessor.scheduleLeaveToolTimeOut(stateChanges, callable, hasChanged);
        return;
      case 2:
        $CancelButton_EventAccessor.updateOnMainThread(stateChanges, callable, hasChanged);
        return;
      // Cases 3 to 6 follow the cancel text button accessor's order: enter, revert and leave, then
      // its init call.
      case 3:
        $CancelTextButton_EventAccessor.scheduleEnterToolTimeOut(stateChanges, callable, hasChanged);
        return;
      case 4:
        $CancelTextButton_EventAccessor.scheduleRevertToolTimeOut(stateChanges, callable, hasChanged);
        return;
      case 5:
        $CancelTextButton_EventAccessor.scheduleLeaveToolTimeOut(stateChanges, callable, hasChanged);
        return;
      case 6:
        $CancelTextButton_EventAccessor.updateOnMainThread(stateChanges, callable, hasChanged);
        return;
      case 7:
        $SpriteDurationToolPanel_EventAccessor.scheduleTrimRefresh(stateChanges, callable, hasChanged);
        return;
      case 8:
        $SpriteDurationToolPanel_EventAccessor.scheduleAudioRefresh(stateChanges, callable, hasChanged);
        return;
      case 9:
        $SpriteDurationToolPanel_EventAccessor.onVideoStateChanged(stateChanges, callable, hasChanged);
        return;
      case 10:
        $SpriteDurationToolPanel_EventAccessor.onVideoPlayStateChanged(stateChanges, callable, hasChanged);
        return;
      case 11:
        $SpriteDurationToolPanel_EventAccessor.onVideoMenuRefresh(stateChanges, callable, hasChanged);
        return;
      case 12:
        $SpriteDurationToolPanel_EventAccessor.onHistoryMenuRefresh(stateChanges, callable, hasChanged);
        return;
      case 13:
        $SpriteDurationToolPanel_EventAccessor.onHistoryCreatedMenu(stateChanges, callable, hasChanged);
        return;
      case 14:
        $SpriteDurationToolPanel_EventAccessor.onRedoChanged(stateChanges, callable, hasChanged);
        return;
      case 15:
        $SpriteDurationToolPanel_EventAccessor.onUndoChanged(stateChanges, callable, hasChanged);
        return;
      case 16:
        $SpriteDurationToolPanel_EventAccessor.onPlayStateOrHistoryChanged(stateChanges, callable, hasChanged);
        return;
      case 17:
        $SpriteDurationToolPanel_EventAccessor.scheduleOverlayRefresh(stateChanges, callable, hasChanged);
        return;
      case 18:
        $SpriteDurationToolPanel_EventAccessor.scheduleSettingsRefresh(stateChanges, callable, hasChanged);
        return;
      case 19:
        $SpriteDurationToolPanel_EventAccessor.scheduleSpriteRefresh(stateChanges, callable, hasChanged);
        return;
      // Taken by index 20 and by any negative or larger value, since the switch has no range
      // check.
      default:
        $SpriteDurationToolPanel_EventAccessor.scheduleCompositionRefresh(stateChanges, callable, hasChanged);
        return;
    }
  }
}
