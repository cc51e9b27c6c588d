// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.model.state;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;

/** The editor UI's registry of tool panels and titles. */
public class UiState extends ImglyState {

    private static final Map<String, PanelData> PANELS = new HashMap<>();
    private static final Map<String, TitleData> TITLES = new HashMap<>();

    public static synchronized void addPanel(PanelData panel) {
        PANELS.put(panel.getId(), panel);
    }

    public static synchronized void addTitle(TitleData title) {
        TITLES.put(title.getId(), title);
    }

    public static synchronized PanelData getPanelData(String id) {
        return PANELS.get(id);
    }

    public static synchronized TitleData getTitleData(String id) {
        return TITLES.get(id);
    }

    public void setToolState(ly.img.android.pesdk.ui.model.state.UiStateMenu a0) {
    }
}
