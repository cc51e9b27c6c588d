// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model.chunk;

public class RectRecycler {

    /** A rect with these edges. */
    public static android.graphics.Rect obtain(int left, int top, int right, int bottom) {
        return new android.graphics.Rect(left, top, right, bottom);
    }

    /** Gives a rect back; rects are not pooled here. */
    public static void recycle(android.graphics.Rect rect) {
    }
}
