/*
 * Dispatches an event accessor call by a fixed index. The index is stored at construction, and
 * every call to call forwards its three arguments unchanged to one static method of an event
 * accessor class chosen by that index, so an instance keeps routing to the same method.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.operator.rox.$RoxCropMaskOperation_EventAccessor;
import ly.img.android.pesdk.backend.operator.rox.$RoxLayerCombineOperation_EventAccessor;

/**
 * Forwards a call to the event accessor method selected by the index.
 */
public final class b implements EventAccessorInterface.Call {
  /**
   * The selector that call switches on for every dispatch; it is final, so it cannot change after
   * construction.
   */
  public final int a;

  /**
   * Any int is accepted here; values outside 0 to 28 are not rejected and fall through to the
   * default branch of call.
   */
  public b(int n) {
    this.a = n;
  }

  @Override
  public final void call(EventSetInterface p0, Object p1, boolean p2) {
    // Indices are grouped by accessor class: 0 to 4 editor show state, 5 to 6 history, 7 to 8
    // layer list, 9 to 11 load state, 12 to 13 transform, 14 to 16 video composition, 17 to 24
    // video state, 25 to 27 crop mask operation, and 28 plus the default layer combine operation.
    switch (this.a) {
      case 0:
        $EditorShowState_EventAccessor.d(p0, p1, p2);
        break;
      case 1:
        $EditorShowState_EventAccessor.e(p0, p1, p2);
        break;
      case 2:
        $EditorShowState_EventAccessor.g(p0, p1, p2);
        break;
      case 3:
        $EditorShowState_EventAccessor.b(p0, p1, p2);
        break;
      case 4:
        $EditorShowState_EventAccessor.a(p0, p1, p2);
        break;
      case 5:
        $HistoryState_EventAccessor.b(p0, p1, p2);
        break;
      case 6:
        $HistoryState_EventAccessor.a(p0, p1, p2);
        break;
      case 7:
        $LayerListSettings_EventAccessor.b(p0, p1, p2);
        break;
      case 8:
        $LayerListSettings_EventAccessor.a(p0, p1, p2);
        break;
      case 9:
        $LoadState_EventAccessor.b(p0, p1, p2);
        break;
      case 10:
        $LoadState_EventAccessor.a(p0, p1, p2);
        break;
      case 11:
        $LoadState_EventAccessor.c(p0, p1, p2);
        break;
      case 12:
        $TransformSettings_EventAccessor.a(p0, p1, p2);
        break;
      case 13:
        $TransformSettings_EventAccessor.b(p0, p1, p2);
        break;
      case 14:
        $VideoCompositionSettings_EventAccessor.a(p0, p1, p2);
        break;
      case 15:
        $VideoCompositionSettings_EventAccessor.c(p0, p1, p2);
        break;
      case 16:
        $VideoCompositionSettings_EventAccessor.b(p0, p1, p2);
        break;
      case 17:
        $VideoState_EventAccessor.a(p0, p1, p2);
        break;
      case 18:
        $VideoState_EventAccessor.b(p0, p1, p2);
        break;
      case 19:
        $VideoState_EventAccessor.e(p0, p1, p2);
        break;
      case 20:
        $VideoState_EventAccessor.c(p0, p1, p2);
        break;
      case 21:
        $VideoState_EventAccessor.h(p0, p1, p2);
        break;
      case 22:
        $VideoState_EventAccessor.f(p0, p1, p2);
        break;
      case 23:
        $VideoState_EventAccessor.g(p0, p1, p2);
        break;
      case 24:
        $VideoState_EventAccessor.d(p0, p1, p2);
        break;
      case 25:
        $RoxCropMaskOperation_EventAccessor.c(p0, p1, p2);
        break;
      case 26:
        $RoxCropMaskOperation_EventAccessor.a(p0, p1, p2);
        break;
      case 27:
        $RoxCropMaskOperation_EventAccessor.b(p0, p1, p2);
        break;
      case 28:
        $RoxLayerCombineOperation_EventAccessor.e(p0, p1, p2);
        break;
      // Handles every value not listed above, including negatives; an index of -1 or 100 lands
      // here.
      default:
        $RoxLayerCombineOperation_EventAccessor.a(p0, p1, p2);
    }
  }
}
