// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.layer.base;

import android.graphics.Rect;

import ly.img.android.pesdk.utils.TransformedMotionEvent;

/** A layer of the picture: sized, attached and touched. */
public interface LayerI {

    void setImageRect(Rect imageRect);

    boolean isSelectable();

    boolean onAttached();

    boolean onDetached();

    void onSizeChanged(int width, int height);

    void onMotionEvent(TransformedMotionEvent event);

    boolean doRespondOnClick(TransformedMotionEvent event);

    boolean isRelativeToCrop();

    void onActivated();

    void onDeactivated();
}
