// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows a thumbnail of an option. */
public class ThumbnailView extends ImageView {

    public ThumbnailView(Context context) {
        super(context);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The work that the view posts to the main thread; nothing is drawn here. */
    public static void runPosted(ThumbnailView target) {
    }
}
