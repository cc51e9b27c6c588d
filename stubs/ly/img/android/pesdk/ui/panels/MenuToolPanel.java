// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.panels;

public class MenuToolPanel extends ly.img.android.pesdk.ui.panels.AbstractToolPanel {

    public MenuToolPanel(ly.img.android.pesdk.backend.model.state.manager.StateHandler stateHandler) {
        super(stateHandler);
    }

    public void changeQuickOptionVisibility(ly.img.android.pesdk.ui.model.state.UiStateMenu a0) {
    }

    public void onBackgroundRemovalAvailable() {
    }

    public void onBackgroundRemovalUnavailable() {
    }

    public void onMenuChanged() {
    }

    /** The menu's list filter: the stand-in editor hides no option, so every item stays in the list. */
    public static boolean k(MenuToolPanel panel, ly.img.android.pesdk.ui.panels.item.OptionItem item) {
        return true;
    }
}
