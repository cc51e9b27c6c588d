// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.model.data;

/** A tool's title string under its tool id. */
public class TitleData {

    private final String id;
    private final int titleRes;

    public TitleData(String id, int titleRes) {
        this.id = id;
        this.titleRes = titleRes;
    }

    public String getId() {
        return id;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
