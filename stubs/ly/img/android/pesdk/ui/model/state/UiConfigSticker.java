// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.model.state;

import java.util.ArrayList;
import java.util.Arrays;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.ui.panels.item.AbstractItem;
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem;

/** The sticker tool: its options, quick options and sticker categories. */
public class UiConfigSticker extends ImglySettings {

    private final ArrayList<AbstractItem> optionList = DefaultOptions.numbered(8);
    private final ArrayList<AbstractItem> quickOptionList = DefaultOptions.numbered(10);
    private final ArrayList<StickerCategoryItem> stickerLists = new ArrayList<>();

    public ArrayList<AbstractItem> getOptionList() {
        return optionList;
    }

    public ArrayList<AbstractItem> getQuickOptionList() {
        return quickOptionList;
    }

    public void setStickerLists(StickerCategoryItem... categories) {
        stickerLists.clear();
        stickerLists.addAll(Arrays.asList(categories));
    }

    public ArrayList<StickerCategoryItem> getStickerLists() {
        return stickerLists;
    }
}
