// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.panels.item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/** A category of stickers. */
public class StickerCategoryItem extends AbstractIdItem {

    private final List<ImageStickerItem> stickers;

    public StickerCategoryItem(String id, int name, ImageSource thumbnailSource, ImageStickerItem... stickers) {
        super(id, name, thumbnailSource);
        this.stickers = new ArrayList<>(Arrays.asList(stickers));
    }

    public List<ImageStickerItem> getStickers() {
        return stickers;
    }

    @Override
    public int getLayout() {
        return 0;
    }
}
