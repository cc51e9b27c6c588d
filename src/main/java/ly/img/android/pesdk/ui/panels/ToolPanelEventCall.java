/*
 * Maps an integer fixed at construction to one static method on the generated event accessors for
 * the brush, color option, menu and sticker option panels, so one Call type can stand for many
 * event handlers. Each call passes the event set, the target object and the first-call flag
 * through unchanged, then returns. Indexes 0–6 go to the brush accessor, 7–8 to the color option
 * accessor, 9–19 to the menu accessor, and 20 and above to the sticker option accessor. The
 * instance holds only the index, so nothing else is shared between calls.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

/**
 * Dispatches an event call to the generated accessor method selected by the call index.
 */
@SuppressWarnings("SpellCheckingInspection")
public final class ToolPanelEventCall implements EventAccessorInterface.Call {

  /**
   * Set once by the creator and never changed; values outside 0–28, negative ones included, all
   * reach the default branch rather than failing.
   */
  public final int callIndex;

  public ToolPanelEventCall(final int callIndex) {
    this.callIndex = callIndex;
  }

  @Override
  public final void call(@NonNull final EventSetInterface set, @NonNull final Object object, final boolean isFirstCall) {
    switch (this.callIndex) {
      case 0:
        $BrushToolPanel_EventAccessor.onBrushColorChanged(set, object, isFirstCall);
        return;
      case 1:
        $BrushToolPanel_EventAccessor.onHistoryStateChanged(set, object, isFirstCall);
        return;
      case 2:
        $BrushToolPanel_EventAccessor.onHistoryStateUpdated(set, object, isFirstCall);
        return;
      case 3:
        $BrushToolPanel_EventAccessor.refreshHistoryButtons(set, object, isFirstCall);
        return;
      case 4:
        $BrushToolPanel_EventAccessor.onLayerOrderChanged(set, object, isFirstCall);
        return;
      case 5:
        $BrushToolPanel_EventAccessor.refreshLayerOrder(set, object, isFirstCall);
        return;
      case 6:
        // Index 6 routes to the brush accessor's handleInitCalls entry rather than to a per-event
        // handler, so this index is the one suited to an accessor's init call.
        $BrushToolPanel_EventAccessor.handleInitCalls(set, object, isFirstCall);
        return;
      case 7:
        $ColorOptionToolPanel_EventAccessor.onPipetteColorChanged(set, object, isFirstCall);
        return;
      case 8:
        $ColorOptionToolPanel_EventAccessor.onPipetteColorInit(set, object, isFirstCall);
        return;
      case 9:
        $MenuToolPanel_EventAccessor.scheduleQuickOptionVisibility(set, object, isFirstCall);
        return;
      case 10:
        $MenuToolPanel_EventAccessor.onMenuLayoutChanged(set, object, isFirstCall);
        return;
      case 11:
        $MenuToolPanel_EventAccessor.onMenuVisibilityChanged(set, object, isFirstCall);
        return;
      case 12:
        // Index 12 is the menu accessor's init entry; 9–11 and 13–19 are its per-event handlers.
        $MenuToolPanel_EventAccessor.handleInitCalls(set, object, isFirstCall);
        return;
      case 13:
        $MenuToolPanel_EventAccessor.onMenuSelectionChanged(set, object, isFirstCall);
        return;
      case 14:
        $MenuToolPanel_EventAccessor.handleBackgroundRemovalAvailable(set, object, isFirstCall);
        return;
      case 15:
        $MenuToolPanel_EventAccessor.handleBackgroundRemovalUnavailable(set, object, isFirstCall);
        return;
      case 16:
        $MenuToolPanel_EventAccessor.onMenuHistoryChanged(set, object, isFirstCall);
        return;
      case 17:
        $MenuToolPanel_EventAccessor.onMenuStateChanged(set, object, isFirstCall);
        return;
      case 18:
        $MenuToolPanel_EventAccessor.onMenuModeChanged(set, object, isFirstCall);
        return;
      case 19:
        $MenuToolPanel_EventAccessor.onMenuItemsChanged(set, object, isFirstCall);
        return;
      case 20:
        // Sticker option handlers span index 20 here and continue in ViewEventCall at indexes 0–4,
        // so one panel's events are split across two call classes.
        $StickerOptionToolPanel_EventAccessor.onHistoryUndo(set, object, isFirstCall);
        return;
      case 21:
        $StickerOptionToolPanel_EventAccessor.onStickerBrightnessChanged(set, object, isFirstCall);
        return;
      case 22:
        $StickerOptionToolPanel_EventAccessor.onStickerContrastChanged(set, object, isFirstCall);
        return;
      case 23:
        $StickerOptionToolPanel_EventAccessor.onLayerListChanged(set, object, isFirstCall);
        return;
      case 24:
        $StickerOptionToolPanel_EventAccessor.onHistoryCreated(set, object, isFirstCall);
        return;
      case 25:
        $StickerOptionToolPanel_EventAccessor.onStickerDurationChanged(set, object, isFirstCall);
        return;
      case 26:
        $StickerOptionToolPanel_EventAccessor.onToolClosed(set, object, isFirstCall);
        return;
      case 27:
        $StickerOptionToolPanel_EventAccessor.onStickerConfigChanged(set, object, isFirstCall);
        return;
      case 28:
        $StickerOptionToolPanel_EventAccessor.onHistoryRedo(set, object, isFirstCall);
        return;
      // Index 29 and every unmatched index, e.g. 30 or -1, end up in onLayerSelected.
      default:
        $StickerOptionToolPanel_EventAccessor.onLayerSelected(set, object, isFirstCall);
        return;
    }
  }
}
