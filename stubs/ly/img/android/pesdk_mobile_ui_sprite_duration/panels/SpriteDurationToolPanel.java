// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk_mobile_ui_sprite_duration.panels;

public class SpriteDurationToolPanel extends ly.img.android.pesdk.ui.panels.AbstractToolPanel {

    public SpriteDurationToolPanel(ly.img.android.pesdk.backend.model.state.manager.StateHandler stateHandler) {
        super(stateHandler);
    }

    public void onMenuChanged(ly.img.android.pesdk.backend.model.state.HistoryState a0) {
    }

    public void onPlayStateChanged() {
    }

    public void onSettingsChangedEvents() {
    }

    /** An item of the duration list was clicked: the stand-in editor renders no sprites, so nothing changes. */
    public static void d(SpriteDurationToolPanel panel, ly.img.android.pesdk.ui.adapter.DataSourceInterface item) {
    }
}
