/*
 * Implements the event set's time-out callback with one class that serves several targets. The
 * index given to the constructor picks which event accessor method onTimeOut calls, and that
 * method receives the event set and the object passed in. Indexes 0 to 11 each select their own
 * accessor; every other value goes to the sprite duration panel's settings handler.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.operator.rox.$RoxVideoCompositionOperation_EventAccessor;
import ly.img.android.pesdk.ui.panels.$BrushToolPanel_EventAccessor;
import ly.img.android.pesdk.ui.panels.$MenuToolPanel_EventAccessor;
import ly.img.android.pesdk.ui.panels.$StickerOptionToolPanel_EventAccessor;
import ly.img.android.pesdk.ui.panels.$TextOptionToolPanel_EventAccessor;
import ly.img.android.pesdk.ui.widgets.buttons.$AcceptButton_EventAccessor;
import ly.img.android.pesdk.ui.widgets.buttons.$AcceptTextButton_EventAccessor;
import ly.img.android.pesdk.ui.widgets.buttons.$CancelButton_EventAccessor;
import ly.img.android.pesdk.ui.widgets.buttons.$CancelTextButton_EventAccessor;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.$SpriteDurationToolPanel_EventAccessor;

/**
 * Forwards a time out to the event accessor method selected by the index.
 */
public final class CropTimeOutCallback implements EventSetInterface.TimeOutCallback
{
  /**
   * Set once at construction, so an instance always sends its time outs to the same accessor; for
   * example, one built with 3 always calls
   * $MenuToolPanel_EventAccessor.updateQuickOptionVisibility.
   */
  public final int a;

  public CropTimeOutCallback ( int n ) {
    this . a = n;
  }

  @Override
  public final void onTimeOut ( EventSetInterface p0 , Object p1 ) {
    // Each case breaks after its call, so exactly one accessor runs per time out.
    switch (this.a) {
      case 0: $EditorShowState_EventAccessor.invalidateCropBody ( p0 , p1 );
        break;
      case 1: $RoxVideoCompositionOperation_EventAccessor.c ( p0 , p1 );
        break;
      case 2: $BrushToolPanel_EventAccessor.saveHistoryOnTouchEnd2 ( p0 , p1 );
        break;
      case 3: $MenuToolPanel_EventAccessor.updateQuickOptionVisibility ( p0 , p1 );
        break;
      case 4: $StickerOptionToolPanel_EventAccessor.m ( p0 , p1 );
        break;
      case 5: $StickerOptionToolPanel_EventAccessor.q ( p0 , p1 );
        break;
      case 6: $TextOptionToolPanel_EventAccessor.b ( p0 , p1 );
        break;
      case 7: $TextOptionToolPanel_EventAccessor.e ( p0 , p1 );
        break;
      case 8: $AcceptButton_EventAccessor.notifyToolChanged ( p0 , p1 );
        break;
      case 9: $AcceptTextButton_EventAccessor.notifyToolChanged ( p0 , p1 );
        break;
      case 10: $CancelButton_EventAccessor.notifyToolChanged ( p0 , p1 );
        break;
      case 11: $CancelTextButton_EventAccessor.notifyToolChanged ( p0 , p1 );
        break;
      // Also reached by any index outside 0 to 11, such as 12 or -1.
      default: $SpriteDurationToolPanel_EventAccessor.onSettingsChanged ( p0 , p1 );
    }
  }
}
