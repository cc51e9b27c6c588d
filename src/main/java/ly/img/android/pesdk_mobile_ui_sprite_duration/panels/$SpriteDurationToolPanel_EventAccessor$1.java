/*
 * Runnable that, when run, reads the HistoryState model from the stored caller and passes it to
 * the panel's onMenuChanged. The model is fetched at run time, not when the runnable is built.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.panels;

import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

class $SpriteDurationToolPanel_EventAccessor$1 extends ThreadUtils.MainThreadRunnable {

    final SpriteDurationToolPanel panel;

    final EventSetInterface caller;

    public $SpriteDurationToolPanel_EventAccessor$1(
            SpriteDurationToolPanel panel, EventSetInterface eventSetInterface) {
        super();
        this.panel = panel;
        this.caller = eventSetInterface;
    }

    @Override
    public void run() {
        panel.onMenuChanged(caller.getStateModel(HistoryState.class));
    }
}
