// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.model.state;

public class UiStateMenu extends ly.img.android.pesdk.backend.model.state.manager.ImglyState {

    public void onLayerListSettingsChanged(ly.img.android.pesdk.backend.model.state.LayerListSettings a0) {
    }

    public void openMainMenu() {
    }

    private String singleToolId;

    /** The id of the only tool, when the editor opens with one tool; else null. */
    public String getSingleToolId() {
        return singleToolId;
    }
}
