// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.opengl.egl;

public class GLSurfaceView extends android.view.SurfaceView {

    public GLSurfaceView(android.content.Context context) {
        super(context);
    }

    public GLSurfaceView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
