// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.model.data;

/** A tool panel class under its tool id. */
public class PanelData {

    private final String id;
    private final Class<?> panelClass;

    public PanelData(String id, Class<?> panelClass) {
        this.id = id;
        this.panelClass = panelClass;
    }

    public String getId() {
        return id;
    }

    public Class<?> getPanelClass() {
        return panelClass;
    }
}
