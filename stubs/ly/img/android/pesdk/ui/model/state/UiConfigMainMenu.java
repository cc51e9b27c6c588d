// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.model.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.ui.panels.item.ToolItem;

/** The tools of the main menu. */
public class UiConfigMainMenu extends ImglySettings {

    private final List<ToolItem> toolList = new ArrayList<>();

    public void setToolList(ToolItem... tools) {
        toolList.clear();
        toolList.addAll(Arrays.asList(tools));
    }

    public List<ToolItem> getToolList() {
        return toolList;
    }
}
