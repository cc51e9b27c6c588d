/*
 * Turns a stored integer into one fixed static forwarder on a widget event accessor, so accessor
 * tables can hold a single Call type instead of one class per handler. Each accessor builds
 * instances with the indices it needs and files them in its event maps or as its init call. When
 * the event system fires, call hands the state set, the receiving widget and the change flag
 * straight through. Cases 0 to 28 are listed explicitly, and every other index ends in the default
 * branch.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.buttons.$AcceptButton_EventAccessor;
import ly.img.android.pesdk.ui.widgets.buttons.$AcceptTextButton_EventAccessor;
import ly.img.android.pesdk.ui.widgets.buttons.$CancelButton_EventAccessor;

/** Forwards an event call to the accessor method selected by its index. */
public final class WidgetEventCall implements EventAccessorInterface.Call {
  /**
   * Fixed at construction, and it alone picks the target, so these case numbers must match the
   * numbers the accessors pass in: 19 to 23 for the accept button and 24 to 28 for the accept text
   * button.
   */
  public final int index;

  public WidgetEventCall(int index) {
    this.index = index;
  }

  @Override
  public final void call(EventSetInterface stateChanges, Object callable, boolean hasChanged) {
    // Each branch returns right after forwarding, so exactly one accessor method runs per call and
    // all three arguments reach it unchanged.
    switch (index) {
      case 0:
        $EditorRootView_EventAccessor.dispatchLoadingState(stateChanges, callable, hasChanged);
        return;
      case 1:
        $EditorRootView_EventAccessor.dispatchLoadingStateRefresh(stateChanges, callable, hasChanged);
        return;
      case 2:
        $EditorRootView_EventAccessor.dispatchThreadedLoading(stateChanges, callable, hasChanged);
        return;
      case 3:
        $ImgLyTitleBar_EventAccessor.dispatchMenuEnter(stateChanges, callable, hasChanged);
        return;
      case 4:
        $ImgLyTitleBar_EventAccessor.dispatchMenuLeaveSecond(stateChanges, callable, hasChanged);
        return;
      case 5:
        $ImgLyTitleBar_EventAccessor.dispatchMenuLeave(stateChanges, callable, hasChanged);
        return;
      case 6:
        $ImgLyTitleBar_EventAccessor.dispatchMenuThreaded(stateChanges, callable, hasChanged);
        return;
      case 7:
        $ProgressView_EventAccessor.dispatchExportStateFourth(stateChanges, callable, hasChanged);
        return;
      case 8:
        $ProgressView_EventAccessor.dispatchExportProgress(stateChanges, callable, hasChanged);
        return;
      case 9:
        $ProgressView_EventAccessor.dispatchExportState(stateChanges, callable, hasChanged);
        return;
      case 10:
        $ProgressView_EventAccessor.dispatchExportStateThird(stateChanges, callable, hasChanged);
        return;
      case 11:
        $ProgressView_EventAccessor.dispatchExportStateSecond(stateChanges, callable, hasChanged);
        return;
      case 12:
        $ProgressView_EventAccessor.dispatchThreadedProgress(stateChanges, callable, hasChanged);
        return;
      case 13:
        $ToolContainer_EventAccessor.dispatchToolStack(stateChanges, callable, hasChanged);
        return;
      case 14:
        $ToolContainer_EventAccessor.dispatchToolStackThreaded(stateChanges, callable, hasChanged);
        return;
      case 15:
        $TrimSlider_EventAccessor.dispatchVideoListUpdateAlt(stateChanges, callable, hasChanged);
        return;
      case 16:
        $TrimSlider_EventAccessor.dispatchVideoListUpdate(stateChanges, callable, hasChanged);
        return;
      case 17:
        $TrimSlider_EventAccessor.dispatchCurrentTimeUpdate(stateChanges, callable, hasChanged);
        return;
      case 18:
        $TrimSlider_EventAccessor.dispatchTimeThreaded(stateChanges, callable, hasChanged);
        return;
      // Indices 19 to 23 are the ones the accept button accessor places in its main-thread map and
      // init call; renumbering them here without changing that accessor would send its events to
      // other handlers.
      case 19:
        $AcceptButton_EventAccessor.onSourceInfo(stateChanges, callable, hasChanged);
        return;
      case 20:
        $AcceptButton_EventAccessor.scheduleToolChangeTimeOut(stateChanges, callable, hasChanged);
        return;
      case 21:
        $AcceptButton_EventAccessor.scheduleEnterToolTimeOut(stateChanges, callable, hasChanged);
        return;
      case 22:
        $AcceptButton_EventAccessor.scheduleLeaveToolTimeOut(stateChanges, callable, hasChanged);
        return;
      case 23:
        $AcceptButton_EventAccessor.updateOnMainThread(stateChanges, callable, hasChanged);
        return;
      // Indices 24 to 28 repeat the block above for the accept text button accessor, in the same
      // order: source info, then the three tool time-outs, then the init call.
      case 24:
        $AcceptTextButton_EventAccessor.onSourceInfo(stateChanges, callable, hasChanged);
        return;
      case 25:
        $AcceptTextButton_EventAccessor.scheduleToolChangeTimeOut(stateChanges, callable, hasChanged);
        return;
      case 26:
        $AcceptTextButton_EventAccessor.scheduleEnterToolTimeOut(stateChanges, callable, hasChanged);
        return;
      case 27:
        $AcceptTextButton_EventAccessor.scheduleLeaveToolTimeOut(stateChanges, callable, hasChanged);
        return;
      case 28:
        $AcceptTextButton_EventAccessor.updateOnMainThread(stateChanges, callable, hasChanged);
        return;
      // Reached for index 29, which the cancel button accessor registers for
      // UiStateMenu.ENTER_TOOL, and equally for any negative or larger index, since nothing checks
      // the range; the callable must then be a CancelButton or the cast there throws.
      default:
        $CancelButton_EventAccessor.scheduleEnterToolTimeOut(stateChanges, callable, hasChanged);
        return;
    }
  }
}
