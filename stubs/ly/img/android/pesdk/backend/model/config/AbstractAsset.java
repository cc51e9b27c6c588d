// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model.config;

/** An asset with an id. */
public abstract class AbstractAsset {

    private final String id;

    protected AbstractAsset(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
