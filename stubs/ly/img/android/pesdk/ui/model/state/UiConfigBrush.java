// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.model.state;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.ui.panels.item.AbstractItem;
import ly.img.android.pesdk.ui.panels.item.BrushOption;

/** The brush tool: its options and quick options. */
public class UiConfigBrush extends ImglySettings {

    private final ArrayList<AbstractItem> optionList = new ArrayList<>();
    private final ArrayList<AbstractItem> quickOptionList = DefaultOptions.numbered(8);

    public UiConfigBrush() {
        for (int id = 0; id < 4; id++) {
            optionList.add(new BrushOption(id));
        }
    }

    public ArrayList<AbstractItem> getOptionList() {
        return optionList;
    }

    public ArrayList<AbstractItem> getQuickOptionList() {
        return quickOptionList;
    }
}
