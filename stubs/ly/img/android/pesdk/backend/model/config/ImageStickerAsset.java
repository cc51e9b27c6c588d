// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model.config;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/** An image sticker. */
public class ImageStickerAsset extends AbstractAsset {

    public enum OPTION_MODE { NO_OPTIONS, INK_STICKER, TINT_STICKER, TINT_STICKER_WITH_BRIGHTNESS }

    private final ImageSource source;
    private final OPTION_MODE optionMode;

    public ImageStickerAsset(String id, ImageSource source, OPTION_MODE optionMode) {
        super(id);
        this.source = source;
        this.optionMode = optionMode;
    }

    public ImageSource getSource() {
        return source;
    }

    public OPTION_MODE getOptionMode() {
        return optionMode;
    }
}
