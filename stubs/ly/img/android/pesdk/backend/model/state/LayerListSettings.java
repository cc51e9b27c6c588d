// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model.state;

public class LayerListSettings extends ly.img.android.pesdk.backend.model.state.manager.ImglySettings {

    public void bringLayerToFront(ly.img.android.pesdk.backend.model.state.AbsLayerSettings a0) {
    }

    public void callPreviewDirty() {
    }

    public void deselect(ly.img.android.pesdk.backend.model.state.AbsLayerSettings layer) {
        if (selected == layer) {
            selected = null;
        }
    }

    private ly.img.android.pesdk.backend.model.state.AbsLayerSettings selected;

    public ly.img.android.pesdk.backend.model.state.AbsLayerSettings getActive() {
        return selected;
    }

    public void setImageRect(ly.img.android.pesdk.backend.model.state.EditorShowState a0) {
    }

    public void setSelected(ly.img.android.pesdk.backend.model.state.AbsLayerSettings layer) {
        selected = layer;
    }
}
