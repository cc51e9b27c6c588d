// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.views;

public class GlGround extends ly.img.android.opengl.egl.GLSurfaceView {

    public GlGround(android.content.Context context) {
        super(context);
    }

    public GlGround(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void onAttachLayer() {
    }

    public void onPauseEvent2() {
    }

    public void onPreviewRendered() {
    }

    public void onResumeEvent2() {
    }

    public void onSetBackgroundColor(ly.img.android.pesdk.backend.model.state.LayerListSettings a0) {
    }

    public void onSourceLoaded(ly.img.android.pesdk.backend.model.state.LoadState a0) {
    }

    public void onTransformationChanges(ly.img.android.pesdk.backend.model.state.EditorShowState a0) {
    }

    public void previewForceRendering() {
    }

    public void updateStageOverlap() {
    }
}
