// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.panels;

public class BrushToolPanel extends ly.img.android.pesdk.ui.panels.AbstractToolPanel {

    public BrushToolPanel(ly.img.android.pesdk.backend.model.state.manager.StateHandler stateHandler) {
        super(stateHandler);
    }

    public void onHistoryButtonStateChanged(ly.img.android.pesdk.backend.model.state.HistoryState a0) {
    }

    public void onLayerOrderChange() {
    }

    public void saveHistoryOnTouchEnd(ly.img.android.pesdk.ui.model.state.UiStateMenu a0) {
    }

    public void updateColorItem() {
    }

    /** The work that the BrushToolPanel posts to the main thread; nothing is drawn here. */
    public static void runPosted(BrushToolPanel target) {
    }
}
