// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model.config;

/** A crop aspect ratio. */
public class CropAspectAsset extends AbstractAsset {

    private final int width;
    private final int height;
    private final boolean freeCrop;

    public CropAspectAsset(String id, int width, int height, boolean freeCrop) {
        super(id);
        this.width = width;
        this.height = height;
        this.freeCrop = freeCrop;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFreeCrop() {
        return freeCrop;
    }
}
