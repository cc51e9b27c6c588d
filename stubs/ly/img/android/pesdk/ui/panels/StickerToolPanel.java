// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.panels;

public class StickerToolPanel extends ly.img.android.pesdk.ui.panels.AbstractToolPanel {

    public StickerToolPanel(ly.img.android.pesdk.backend.model.state.manager.StateHandler stateHandler) {
        super(stateHandler);
    }

    public static void updateSelection(ly.img.android.pesdk.ui.panels.StickerToolPanel a0) {
    }

    public static void updateStickerList(ly.img.android.pesdk.ui.panels.StickerToolPanel a0) {
    }

    /** Selects the sticker list entry at position; the stand-in keeps no sticker state. */
    public static void e(StickerToolPanel panel, int position) {
    }
}
