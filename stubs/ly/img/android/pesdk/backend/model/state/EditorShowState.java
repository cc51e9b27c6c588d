// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model.state;

public class EditorShowState extends ly.img.android.pesdk.backend.model.state.manager.ImglyState {

    private final android.graphics.Rect imageRect = new android.graphics.Rect();
    private final android.graphics.Rect realStageRect = new android.graphics.Rect();

    public android.graphics.Rect getImageRect() {
        return imageRect;
    }

    public android.graphics.Rect getRealStageRect() {
        return realStageRect;
    }

    public void invalidateCrop() {
    }

    public void invalidateImageRect(ly.img.android.pesdk.backend.model.state.LoadState a0) {
    }

    public void onImageRotationChanged(ly.img.android.pesdk.backend.model.state.TransformSettings a0) {
    }

    public void setCanvasMode(Integer a0) {
    }
}
