// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model.config;

/** A font from the app's assets. */
public class FontAsset extends AbstractAsset {

    private final String assetPath;

    public FontAsset(String id, String assetPath) {
        super(id);
        this.assetPath = assetPath;
    }

    public String getAssetPath() {
        return assetPath;
    }
}
