// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.widgets;

public class TrimSlider extends android.view.View {

    public TrimSlider(android.content.Context context) {
        super(context);
    }

    public TrimSlider(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void onUpdateCurrentTime() {
    }

    public void updateVideoList() {
    }

    /** Draws the time marks anew. */
    public void resetTimeView() {
        invalidate();
    }

    /** The work that the TrimSlider posts to the main thread; nothing is drawn here. */
    public static void runPosted(TrimSlider target) {
    }
}
