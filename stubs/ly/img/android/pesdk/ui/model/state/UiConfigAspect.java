// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.model.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;

/** The crop tool's aspect list and when the crop tool is forced open. */
public class UiConfigAspect extends ImglySettings {

    public enum ForceCrop { SHOW_TOOL_NEVER, SHOW_TOOL_WHEN_CROP_UNMATCHED, SHOW_TOOL_ALWAYS }

    private final List<AbstractIdItem> aspectList = new ArrayList<>();
    private ForceCrop forceCropMode = ForceCrop.SHOW_TOOL_WHEN_CROP_UNMATCHED;

    public void setAspectList(AbstractIdItem... items) {
        aspectList.clear();
        aspectList.addAll(Arrays.asList(items));
    }

    public List<AbstractIdItem> getAspectList() {
        return aspectList;
    }

    public void setForceCropMode(ForceCrop mode) {
        forceCropMode = mode;
    }

    public ForceCrop getForceCropMode() {
        return forceCropMode;
    }
}
