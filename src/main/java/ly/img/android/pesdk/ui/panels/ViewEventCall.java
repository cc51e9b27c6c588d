/*
 * Maps an integer fixed at construction to one static method on the generated event accessors for
 * the sticker option, text option, transform and video trim panels, plus the color view holder and
 * editor root view. Indexes 0–4 go to the sticker option accessor, 5–14 to text option, 15–17 to
 * transform, 18–24 to video trim, 25–27 to the color view holder and 28 and above to the editor
 * root view. Accessors register instances of this class in their call maps under event names, so
 * the event system reaches the handlers through this single switch. Arguments pass through
 * unchanged, and the only state is the index.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.viewholder.$ColorViewHolder_EventAccessor;
import ly.img.android.pesdk.ui.widgets.$EditorRootView_EventAccessor;

/**
 * Dispatches an event call to the generated accessor method selected by the call index.
 */
@SuppressWarnings("SpellCheckingInspection")
public final class ViewEventCall implements EventAccessorInterface.Call {

  /**
   * Fixed at construction; any value not matched below, negatives included, falls to the default
   * branch.
   */
  public final int callIndex;

  public ViewEventCall(final int callIndex) {
    this.callIndex = callIndex;
  }

  @Override
  public final void call(@NonNull final EventSetInterface set, @NonNull final Object object, final boolean isFirstCall) {
    switch (this.callIndex) {
      case 0:
        // Indexes 0–4 carry the rest of the sticker option handlers, continuing from
        // ToolPanelEventCall's indexes 20 and above.
        $StickerOptionToolPanel_EventAccessor.onStickerSaturationChanged(set, object, isFirstCall);
        return;
      case 1:
        $StickerOptionToolPanel_EventAccessor.handleInitCalls(set, object, isFirstCall);
        return;
      case 2:
        $StickerOptionToolPanel_EventAccessor.onStickerColorChanged(set, object, isFirstCall);
        return;
      case 3:
        $StickerOptionToolPanel_EventAccessor.onStickerFlipped(set, object, isFirstCall);
        return;
      case 4:
        $StickerOptionToolPanel_EventAccessor.onStickerOpacityChanged(set, object, isFirstCall);
        return;
      case 5:
        $TextOptionToolPanel_EventAccessor.onHistoryRedo(set, object, isFirstCall);
        return;
      case 6:
        $TextOptionToolPanel_EventAccessor.onLayerListChanged(set, object, isFirstCall);
        return;
      case 7:
        $TextOptionToolPanel_EventAccessor.onHistoryCreated(set, object, isFirstCall);
        return;
      case 8:
        $TextOptionToolPanel_EventAccessor.onTextColorChanged(set, object, isFirstCall);
        return;
      case 9:
        $TextOptionToolPanel_EventAccessor.onTextFlipped(set, object, isFirstCall);
        return;
      case 10:
        $TextOptionToolPanel_EventAccessor.onLayerSelected(set, object, isFirstCall);
        return;
      case 11:
        $TextOptionToolPanel_EventAccessor.onBackgroundColorChanged(set, object, isFirstCall);
        return;
      case 12:
        $TextOptionToolPanel_EventAccessor.handleInitCalls(set, object, isFirstCall);
        return;
      case 13:
        $TextOptionToolPanel_EventAccessor.onTextConfigChanged(set, object, isFirstCall);
        return;
      case 14:
        $TextOptionToolPanel_EventAccessor.onHistoryUndo(set, object, isFirstCall);
        return;
      case 15:
        $TransformToolPanel_EventAccessor.onAspectRatioChanged(set, object, isFirstCall);
        return;
      case 16:
        $TransformToolPanel_EventAccessor.onTransformChanged(set, object, isFirstCall);
        return;
      case 17:
        $TransformToolPanel_EventAccessor.handleInitCalls(set, object, isFirstCall);
        return;
      case 18:
        $VideoTrimToolPanel_EventAccessor.onVideoSourceChanged(set, object, isFirstCall);
        return;
      case 19:
        $VideoTrimToolPanel_EventAccessor.onVideoStarted(set, object, isFirstCall);
        return;
      case 20:
        $VideoTrimToolPanel_EventAccessor.onVideoStopped(set, object, isFirstCall);
        return;
      case 21:
        $VideoTrimToolPanel_EventAccessor.onPlaybackPositionChanged(set, object, isFirstCall);
        return;
      case 22:
        $VideoTrimToolPanel_EventAccessor.onVideoDurationChanged(set, object, isFirstCall);
        return;
      case 23:
        $VideoTrimToolPanel_EventAccessor.onTrimChanged(set, object, isFirstCall);
        return;
      case 24:
        $VideoTrimToolPanel_EventAccessor.handleInitCalls(set, object, isFirstCall);
        return;
      case 25:
        // Worked case: $ColorViewHolder_EventAccessor stores ViewEventCall(25) under
        // "ColorPipetteState.POSITION", so that event arrives here and goes through
        // handlePositionChanged to ColorViewHolder.onPositionChanged.
        $ColorViewHolder_EventAccessor.handlePositionChanged(set, object, isFirstCall);
        return;
      case 26:
        $ColorViewHolder_EventAccessor.handleColorValueChanged(set, object, isFirstCall);
        return;
      case 27:
        // Index 27 is the color view holder accessor's initCall, which reaches its initCallBody.
        $ColorViewHolder_EventAccessor.handleInitCalls(set, object, isFirstCall);
        return;
      case 28:
        $EditorRootView_EventAccessor.dispatchExportState(set, object, isFirstCall);
        return;
      // Index 29 and every unmatched index end up in dispatchExportStateRefresh.
      default:
        $EditorRootView_EventAccessor.dispatchExportStateRefresh(set, object, isFirstCall);
        return;
    }
  }
}
